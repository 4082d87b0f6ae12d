package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.util.Fireable
import de.dfki.tarot.core.variable.ControllableStatefulDiscreteVariable

/**
 * MultipleActiveActionsActuator is a counterpart to SingleActiveActionActuator.
 * Actuators that implement SingleActiveActionActuator have a guarantee that at
 * most one action is active at any given moment. Actuators that implement
 * MultipleActiveActionsActuator instead have the ability to execute multiple
 * actions in parallel, but don't provide a guarantee that the number of
 * active actions never exceeds a certain value.
 *
 * @tparam B the type of action managed by the actuator
 */
trait MultipleActiveActionsActuator[B <: Action]
  extends PublicActiveActions[B, Set[B]] { self: Fireable[NewActiveActionListener[B]] =>

  /**
   * A Set, so beginning an action that is already active records it once, and a single end removes
   * it.
   */
  val active = new ControllableStatefulDiscreteVariable[Set[B]](Set.empty[B])

  protected def currentlyActive: Set[B] = active.get.value

  protected def onExecutionBegin(action: B) {
    active.transform(_ + action)
    // Listeners run after the set is updated, so they already see the new action in active.
    forEachListener(_.becameActive(action))
  }

  protected def onExecutionEnd(action: B) {
    // Listeners are not told when an action ends.
    active.transform(_ - action)
  }
  
}
