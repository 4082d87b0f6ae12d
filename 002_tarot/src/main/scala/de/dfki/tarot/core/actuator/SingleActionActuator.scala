package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action

/**
 * A SingleActionActuator sees its actions always already scheduled, so it
 * has no method 'schedule'.
 *
 * @tparam B the type of action managed by the actuator
 */
trait SingleActionActuator[A, B <: Action]
  extends Actuator[A, B]
  with PublicActiveActions[B, Option[B]]
