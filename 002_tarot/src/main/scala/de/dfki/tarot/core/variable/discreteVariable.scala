package de.dfki.tarot.core.variable

import de.dfki.tarot.core.variable.observation._
import de.dfki.tarot.version.VersionedValue
import de.dfki.tarot.util.Listenable
import akka.dispatch.Future

trait DiscreteVariable[V] extends Variable[V] with Constantness

trait StatefulDiscreteVariable[V]
	extends DiscreteVariable[V] with VersionedValueGetter[V] with Listenable[OverwriteListener[V] with ConstantnessListener]
{
	/** A Future that completes with the variable's final state, should it become constant.
	 * 		The time of death is always the time of completion of the Future.
	 * 		Should this variable be non-constant, the Future never completes
	 * */
	val finalState: Future[VersionedValue[V]]
	
	/** Registers an action to be performed whenever a new value is scheduled.
     *  Does not yield new variable or future. */
	def whenever(f: PartialFunction[VersionedValue[V], Unit]): Unit = {
		val tryApply = Util.asynchronousLift(f)
		// The current value is offered before the listener is added, so f also sees the value held
		// at registration, not only later overwrites.
		tryApply(get)
		addListener(new StatefulListenerAdapter[V] {
			override def overwritten(evt: OverwriteEvent[V]): Unit =
				tryApply(evt.toVersioned)
		})
	}
	/** Registers an action to be performed the next time a value is scheduled.
     * 	This may be immediately if the current value is already accepted.
     *  Does not yield new variable or future. */
	def once[A](f: PartialFunction[VersionedValue[V], Unit]): Unit = {
		val tryApply = Util.asynchronousLift(f)
		// If the current value is accepted, no listener is ever added.
		if (!tryApply(get)) {
			addListener(new StatefulListenerAdapter[V] {
				// Listener calls run one at a time, so a plain flag is enough.
				private var done = false
				override def overwritten(evt: OverwriteEvent[V]): Unit = {
					if (!done && tryApply(evt.toVersioned)) {
						// The flag makes the overwrites already queued before the removal ignored;
						// removing itself makes later overwrites never reach it.
						done = true
						removeListener(this)
					}
				}
			})
		}
	}
}

trait StatelessDiscreteVariable[V]
	extends DiscreteVariable[V] with Listenable[TransformationListener[V] with ConstantnessListener] {

	/** Registers an action to be performed asynchronously whenever a new transformation is scheduled.
     *  Does not yield new variable or future. */
	def foreach(f: (V => V) => Unit): Unit =
		addListener( new StatelessListenerAdapter[V] {
			// f runs in a Future, so transformed returns at once; calls for successive events may
			// run out of order.
			override def transformed(evt: TransformationEvent[V]): Unit = Future {
				f(evt.tf)
			}
		} )
}

private object Util {
	/** Turns a partial function into one that runs it asynchronously where it is defined
	 *  and tells whether it was defined for the argument. */
	def asynchronousLift[A](f: PartialFunction[A, Unit]): A => Boolean = {arg =>
		// The Boolean reflects only isDefinedAt: true is returned before f runs, and f's
		// exceptions stay inside the Future.
		if(f.isDefinedAt(arg)) {
			Future { f(arg) }
			true
		}
		else false
	}
}
