package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action

/**
 * ParallelActuators are a refinement of Actuator where multiple actions can be executed in parallel.
 */
trait ParallelActuator[A, B <: Action]
  extends Actuator[A, B]
  with PublicActiveActions[B, Set[B]]
