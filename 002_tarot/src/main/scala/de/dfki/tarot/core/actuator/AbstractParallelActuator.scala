/*
 * Base for actuators that track their active actions as a Set; it passes the uplink device to
 * AbstractActuator and sets up a first-in-first-out scheduler whose checks accept every request.
 */
package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.device.Device

abstract class AbstractParallelActuator[A,B <: Action](_uplink: Device)
  extends AbstractActuator[A,B,Set[B]](_uplink)
    with MultipleActiveActionsActuator[B]
    with ParallelActuator[A,B]
{
  // every task may run at once and may always be queued
  protected val scheduler: FirstInFirstOutScheduler = new FirstInFirstOutScheduler {
    // Both the request and the running set are ignored, so no conflict check limits how many run
    // together.
    override def canExecuteNow: (Runnable, Set[Runnable]) => Boolean = {
      case (req, running) => true
    }
    // The queued list is ignored too, so queue length never causes a rejection.
    override def canExecuteLater: (Runnable, List[Runnable]) => Boolean = {
      case (req, queued) => true
    }
  }
}
