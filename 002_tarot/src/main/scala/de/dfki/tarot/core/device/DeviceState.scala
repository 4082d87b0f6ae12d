package de.dfki.tarot.core.device

/**
 * represents a snapshot of the current state of a Device
 */
sealed trait DeviceState

object DeviceState {
  /**
   * Carries the cause; AbstractSystemConfiguration logs its message and then calls its own stop()
   * on this state.
   */
  case class Error(ex: Exception) extends DeviceState
  case object NotStarted extends DeviceState
  case object StartingUp extends DeviceState
  case object Working extends DeviceState
  case object ShuttingDown extends DeviceState
  case object ShutDown extends DeviceState
}
