package de.dfki.tarot.core.action

import de.dfki.tarot.core.variable.StatefulDiscreteVariable

/**
 * An Action is what an actuator builds for each argument it is given. Its state becomes constant
 * when the action ends; until then the action holds its actuator's scheduler slot.
 */
trait Action {
  val state: StatefulDiscreteVariable[ActionState]

  /**
   * Commences the action; the actuator's scheduler calls this.
   */
  def start(): Unit
}

/**
 * An action that hands out its results one piece at a time.
 */
trait IncrementalProcessingAction[R] extends Action
