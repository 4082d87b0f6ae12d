package de.dfki.tarot.core.actuator
import de.dfki.tarot.util.Service
import java.util.concurrent.atomic.AtomicBoolean
import akka.dispatch.{ DefaultCompletableFuture, CompletableFuture, Future }
import akka.actor.{ Actor, PoisonPill }
import java.util.concurrent.TimeoutException
import de.dfki.tarot.util.FutureResult

object FirstInFirstOutScheduler {

	trait BoundedBacklog extends Scheduler {
		val maxInactive: Int
		/**
		 * Counts only queued tasks, not running ones; with maxInactive 0 every add is rejected.
		 */
		protected def canExecuteLater = (_: Runnable, list: List[Runnable]) => list.size < maxInactive
	}

	trait UnboundedBacklog extends Scheduler {
		protected def canExecuteLater = (_: Runnable, list: List[Runnable]) => true
	}

	trait Serial extends Scheduler {
		protected def canExecuteNow = (_: Runnable, set: Set[Runnable]) => set.isEmpty
	}

	trait Parallel extends Scheduler {
		protected def canExecuteNow = (_: Runnable, set: Set[Runnable]) => true
	}

	private case class Add(task: Runnable)
	private case class Withdraw(task: Runnable)
	private case class Done(arg: (Runnable, CompletableFuture[Unit]), result: Future[_])
	private case object Schedule
	private case object TryGetNext

}

trait FirstInFirstOutScheduler extends Scheduler with Service {
	import FirstInFirstOutScheduler._

	private val timeoutMsec: Long = Long.MaxValue

	private val queue: scala.collection.mutable.ListBuffer[(Runnable, CompletableFuture[Unit])] = scala.collection.mutable.ListBuffer()
	private val active: scala.collection.mutable.Set[(Runnable, CompletableFuture[Unit])] = scala.collection.mutable.Set.empty
	private val running: AtomicBoolean = new AtomicBoolean(false)

	/**
	  * Override this method to prefer execution of specific items. Note that it is not checked whether nextItem respects
	  * the condition of canExecuteNow. This condition is only checked for the item this method returns.
	  */
	protected def nextItem: Option[(Runnable, CompletableFuture[Unit])] = queue.headOption

	def isRunning = running.get

	/**
	 * compareAndSet(true, true) just reads the flag; once stopped, add returns None without
	 * contacting the actor.
	 */
	def add(task: Runnable): Option[Future[Unit]] = if (running.compareAndSet(true, true)) (actor ? (Add(task))).get.asInstanceOf[Option[Future[Unit]]] else None

	def withdraw(task: Runnable): Boolean = if (running.compareAndSet(true, true)) (actor ? (Withdraw(task))).get.asInstanceOf[Boolean] else false

	def add(f: () => Unit): Option[Future[Unit]] = add(new Runnable { def run { f() } })

	/**
	 * queue and active are changed only inside receive, one message at a time.
	 */
	private val actor = Actor.actorOf(new Actor {
		def receive = {
			case Add(task) => {
				if (canExecuteLater(task, queue.toList.map(_._1))) {
					val fut = new DefaultCompletableFuture[Unit](Long.MaxValue)
					queue += ((task, fut))
					self ! Schedule
					self.reply(Some(fut))
				} else self.reply(None)
			}

			case Withdraw(task) => {
				queue.find(_._1 == task) match {
					case Some(t) => {
						queue -= t //remove from queue
						// A withdrawn task's future completes normally, the same way as a
						// successful run.
						t._2.completeWithResult() //complete future
						self.reply(true)
						self ! Schedule
					}
					case None => self.reply(false)
				}
			}

			// The ask for TryGetNext blocks, so it runs in a separate Future; asking from inside
			// receive would wait on the actor's own mailbox.
			case Schedule => Future { //spawn in another thread
				(self ? TryGetNext).get.asInstanceOf[Option[(Runnable, CompletableFuture[Unit])]].foreach { t =>
					val execFuture = Future(t._1.run, timeoutMsec) //submit task for execution
					execFuture.onComplete(f => self ! Done(t, f)) //inform self about job's completion
				}
			}

			//returns the next item to execute. if result is defined, the item has already been moved from queue to active list
			case TryGetNext => nextItem match { //try to get next task to execute
				// Only the item chosen by nextItem is checked; if it cannot run yet, nothing
				// starts until the next Schedule from an Add, Withdraw or Done.
				case Some(next) if canExecuteNow(next._1, active.map(_._1).toSet) => {
					queue -= next
					active += next
					self.reply(Some(next))
				}
				case _ => self.reply(None)
			}

			case Done(t, result) => {
				// Freeing the active slot before Schedule lets a Serial scheduler start the next
				// task.
				active -= t
				self ! Schedule //schedule next round
				//complete or raise exception on task's future
				val fut = t._2
				FutureResult(result) match {
					case FutureResult.Timeout() => fut.completeWithException(new TimeoutException)
					case FutureResult.Exception(ex) => fut.completeWithException(ex)
					case FutureResult.Value(_) => fut.completeWithResult()
				}
			}
		}
	})

	def start() {
		if (running.compareAndSet(false, true)) {
			actor.start
		}
	}
	def stop() {
		if (running.compareAndSet(true, false)) {
			actor ! PoisonPill
		}
	}
}
