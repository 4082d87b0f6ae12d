package de.dfki.tarot.core.actuator

import scala.util.control.Exception.catching

import akka.event.EventHandler
import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.action.ActionState
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.variable.ControllableStatefulDiscreteVariable
import de.dfki.tarot.core.variable.observation.ConstantnessEvent
import de.dfki.tarot.core.variable.observation.OverwriteEvent
import de.dfki.tarot.core.variable.observation.StatefulListenerAdapter
import de.dfki.tarot.util.ActiveListeners
import de.dfki.tarot.util.Service

/**
 * An actuator class which stores and exposes actions in a thread-safe
 * fashion and delegates the scheduling to an abstract scheduler instance.
 *
 * This can be parameterized to control scheduling aspects like priorisation
 * and preemption by extending the FirstInFirstOutScheduler.
 *
 * To make this class useful, the newAction method has to be implemented to
 * establish the creation of actions which have the type parameter B.
 */
abstract class AbstractActuator[A, B <: Action, C](up: Device)
	extends Actuator[A, B]
	with PublicActiveActions[B, C]
	with ActiveListeners[NewActiveActionListener[B]]
	with Service {

	protected def uplink = up

	/**
	 * The internal state of this Actuator.
	 */
	val state = new ControllableStatefulDiscreteVariable[ActuatorState](ActuatorState.NotStarted)
	
	/**
	 * The scheduler used for the actions' executions.
	 *
	 * Since the execution is blocking-based the scheduler must support
	 * the [[akka.dispatch.Future]] construct (provide an execution context).
	 */
	protected val scheduler: FirstInFirstOutScheduler

	/**
	 * A factory method that returns a new Action instance for the given arguments.
	 */
	protected def newAction(arg: A): B
	
	/**
	 * Every action built here gets a logging listener before it is handed to the scheduler, so no
	 * state change from start() onward goes unlogged.
	 */
	private def initAction(arg: A): B = {
	  val action = newAction(arg);
	  action.state.addListener(new StatefulListenerAdapter[ActionState] {
	    override def overwritten(evt: OverwriteEvent[ActionState]) = {
	      evt.to match {
	        // An Error state is logged with its exception, in addition to the info line below.
	        case ActionState.Error(ex) => EventHandler.error(ex, AbstractActuator.this, "action [%s] got into an error state".format(action))
	        case _ => // nothing to log
	      }
	      EventHandler.info(AbstractActuator.this, "action [%s] state -> %s (%s)".format(action, evt.to, evt.versionStep))
	    }
	    
	    override def constant(evt: ConstantnessEvent) = EventHandler.info(AbstractActuator.this, "action [%s] constant (%s)".format(action, evt.versionStep))
	  });
	  return action;
	}
	
	override def apply(arg: A): Either[Rejection, B] = {
		// build the action
		catching(classOf[Exception]).either(initAction(arg)) match {
			case Right(action) => {
				// prepare the execution
				val blockingAction = {
					() =>
						// This runs on the scheduler's thread, not inside apply. It blocks until
						// the action's state becomes constant, so the action holds its scheduler
						// slot for its whole run.
						this.onExecutionBegin(action)
						EventHandler.info(this, "action execution commenced: %s".format(action))
						action.start()
						// perform the blocking wait
						action.state.constantAwaitable.await()
				}
				// hand the execution over to the scheduler
				scheduler.add(blockingAction) match {
					case Some(future) => {
						// The blocking wait returns only once the action's state is constant, so
						// onExecutionEnd marks the end of the action itself.
						future.onComplete(_ => {
							this.onExecutionEnd(action)
							EventHandler.info(this, "action execution completed: %s".format(action))
						});
						future.onTimeout(_ => {
							EventHandler.error(this, "action timeouted: %s".format(action))
						})
						// Right only means the scheduler accepted the action. The action may not
						// have started yet.
						Right(action)
					}
					// The action was built and got its listener, but start() is never called on
					// it.
					case None => {
						// rejected by the scheduler
						Left(SchedulingRejection("rejected by the scheduler"))
					}
				}
			}
			// Any Exception from newAction or from adding the listener becomes a rejection instead
			// of being thrown. Errors are not caught.
			case Left(ex) => {
				// something went wrong during initialisation
				EventHandler.error(ex, this, "error in action initialisation")
				Left(InitialisationExceptionRejection(ex))
			}
		}
	}

	/**
	 * Implement this template method with all startup behaviour required.
	 */
	protected def doStart(): Unit

	/**
	 * Service interface implementation.
	 */
	override def start() = {
		// StartingUp is set first, so observers can see that startup is in progress.
		state.set(ActuatorState.StartingUp)
		try {
			// scheduler should be started before performing actuator-specific startup
			scheduler.start()
			doStart()
			state.set(ActuatorState.Ready)
		} catch {
			// A failure in scheduler.start() or doStart() leaves the actor in Error instead of
			// Ready. The exception is not rethrown.
			case ex: Exception => {
				EventHandler.error(ex, this, "error while starting the actuator")
				state.set(ActuatorState.Error(ex))
			}
		}
	}

	/**
	 * Service interface implementation.
	 */
	override def stop() = {
		scheduler.stop()
		state.set(ActuatorState.ShutDown)
	}
}
