package de.dfki.tarot.core.actuator

/**
 * Sealed, so every state is declared here and matches get exhaustiveness checks.
 */
sealed trait ActuatorState

object ActuatorState {
  case object NotStarted extends ActuatorState
  case object StartingUp extends ActuatorState
  /** The states in which an actuator waits for work. */
  sealed trait Idle extends ActuatorState
  case object Ready extends Idle
  case object Busy extends ActuatorState
  case object ShutDown extends ActuatorState
  case class Error(ex: Exception) extends ActuatorState
}
