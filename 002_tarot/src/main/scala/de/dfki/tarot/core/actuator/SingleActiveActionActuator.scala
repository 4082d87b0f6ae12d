package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.util.Fireable
import de.dfki.tarot.core.variable.ControllableStatefulDiscreteVariable

/**
 * This is a helper class for actuators that want to offer at most one active
 * action.
 *
 * @tparam B the kind of actions managed
 */
trait SingleActiveActionActuator[B <: Action]
  extends PublicActiveActions[B, Option[B]] { self: Fireable[NewActiveActionListener[B]] =>

  val active = new ControllableStatefulDiscreteVariable[Option[B]](None)

  /**
   * Holds zero or one element, unlike the Set in the parallel helper.
   */
  protected def currentlyActive: List[B] = active.get.value.toList

  protected def onExecutionBegin(action: B) {
    // Replaces any action still recorded without an end call for it.
    active.set(Some(action))
    forEachListener(_.becameActive(action))
  }
  protected def onExecutionEnd(action: B) {
    // Clears whatever is active, whichever action is passed in.
    active.set(None)
  }

}
