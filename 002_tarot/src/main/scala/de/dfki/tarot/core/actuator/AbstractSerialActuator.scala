package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.device.Device

/**
 * Runs actions one at a time in arrival order; withdraw always throws unless a subclass overrides
 * it.
 */
abstract class AbstractSerialActuator[A, B <: Action](_uplink: Device)
  extends AbstractActuator[A, B, Option[B]](_uplink)
    with SingleActiveActionActuator[B]
    with SerialActuator[A, B] {

  // a basic FirstInFirstOut scheduler for the actions
  protected val scheduler = new FirstInFirstOutScheduler {
    /**
      *  This serial actuator can execute the task only if
      *  there is no other action running and
      *  the state is ready.
      *
      */
    override def canExecuteNow: (Runnable, Set[Runnable]) => Boolean = (task, active) => active.isEmpty && state.get.value == ActuatorState.Ready
    // Any task may be queued whatever is already waiting, so starting one at a time rests entirely
    // on canExecuteNow.
    override def canExecuteLater: (Runnable, List[Runnable]) => Boolean = (_, _) => true
  }

  /**
    * Calling this method throws an UnsupportedOperationException
    *
    * @param action the action that should be stopped/withdrawn
    * @throws UnsupportedOperationException if you do not override it
    */
  override def withdraw(action: B): Unit = throw new UnsupportedOperationException("not implemented")

}
