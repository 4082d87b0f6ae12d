/*
 * The states an action's state variable holds; Error carries the exception the action ended with.
 */
package de.dfki.tarot.core.action

sealed trait ActionState

object ActionState {
  case object NotStarted extends ActionState
  case object InProgress extends ActionState
  case object Done extends ActionState
  case class Error(ex: Throwable) extends ActionState
}
