package de.dfki.tarot.core.actuator

import akka.dispatch.Future
import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.variable.StatefulDiscreteVariable
import de.dfki.tarot.util.Listenable

/**
 * An Actuator is a modeling entity that represents a means of executing some
 * sort of hardware or low-level software action based on the current input
 * values it received.
 *
 * An Actuator can be physical and internal: a physical actuator called a robot
 * in some other frameworks is now represented by an actuator responsible for
 * actions like "move to address" or similar. Internal actuators can be for
 * example database readers.
 *
 * An Actuator takes input arguments and returns an action.
 */
trait Actuator[A, B <: Action] extends Listenable[NewActiveActionListener[B]] {

	/**
	 * A reference to the uplink Device instance.
	 *
	 * This is an abstract member which has to get bound to a Device instance
	 * in every instantiable subclass.
	 */
	protected def uplink: Device

	/**
	 * The internal state of this Actuator.
	 *
	 * @see ActuatorState
	 */
	val state: StatefulDiscreteVariable[ActuatorState]

	/**
	 * Build an Action instance and commence its execution.
	 *
	 * This method returns an Either type being Left[Rejection] if the
	 * Action could not be started. This may be due to an internal error
	 * within the initialisation or a scheduling error because the Action
	 * could not be inserted into the execution schedule.
	 * On success the method returns Right[B <: Action].
	 */
	def apply(arg: A): Either[Rejection, B]

	/**
	 * Returns a collection of the actions currently active.
	 *
	 * Be aware that this collection could already be outdated when this
	 * methods return. Therefore this method should be kept private and
	 * exposed only in a safe combination with a listener registration.
	 */
	protected def currentlyActive: Iterable[B]

	/**
	 * Asynchronously execute the given function on every active action and
	 * guarantee that it will get executed on every other active action
	 * which gets added in the future.
	 */
	def forEachActiveAction(f: B => Unit): Unit = {
		// call f on all currently active actions
		currentlyActive.foreach(action => Future(f(action), Long.MaxValue))
		// make sure it gets called upon every further added action
		this.addListener(new NewActiveActionListener[B] {
			// Each newly active action gets f in its own future with an effectively unbounded
			// timeout, so becameActive returns without waiting. The future's result is discarded,
			// so an exception thrown by f is not reported to the caller. The listener stays
			// registered, so f is also applied to every later action.
			def becameActive(action: B): Unit = Future(f(action), Long.MaxValue)
		});
	}
}
