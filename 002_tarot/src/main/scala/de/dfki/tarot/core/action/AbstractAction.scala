package de.dfki.tarot.core.action

import java.util.concurrent.atomic.AtomicBoolean
import de.dfki.tarot.core.variable.ControllableStatefulDiscreteVariable

/**
 * The state handling that the abstract actions share: start() runs doStart(), and the first
 * stopWithStatus ends the action, normally with None or in Error with Some(ex).
 */
trait AbstractAction extends Action {
  val state = new ControllableStatefulDiscreteVariable[ActionState](ActionState.NotStarted)

  private val ended = new AtomicBoolean(false)

  protected def doStart(): Unit

  def start() {
    try doStart() catch { case ex: Exception => stopWithStatus(Some(ex)) }
  }

  /** Called once, when the action ends, before its state does. */
  protected def onStop(status: Option[Throwable]) {}

  def stopWithStatus(status: Option[Throwable]) {
    if (ended.compareAndSet(false, true)) {
      onStop(status)
      state.set(status.map(ActionState.Error).getOrElse(ActionState.Done))
      state.makeConstant()
    }
  }
}
