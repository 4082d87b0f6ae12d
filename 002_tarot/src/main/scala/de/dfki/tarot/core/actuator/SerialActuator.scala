package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action

/**
 * An actuator that offers at most one active action.
 *
 * @tparam B the kind of actions managed
 */
trait SerialActuator[A, B <: Action]
  extends Actuator[A, B]
  with PublicActiveActions[B, Option[B]] {

  /**
   * active holds an Option, so at most one action shows as active.
   */
  def withdraw(action: B)

}
