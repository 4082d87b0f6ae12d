package de.dfki.tarot.core.action

import de.dfki.tarot.core.variable.ControllableStatefulDiscreteVariable

/**
 * The state handling that the abstract actions share: start() runs doStart(), and the first
 * stopWithStatus ends the action, normally with None or in Error with Some(ex). An action told to
 * stop before it is started ends when it is started, so that its actuator sees all its states.
 */
trait AbstractAction extends Action {
  val state = new ControllableStatefulDiscreteVariable[ActionState](ActionState.NotStarted)

  private var started, ended = false
  private var stopStatus: Option[Option[Throwable]] = None

  protected def doStart(): Unit

  def start() {
    synchronized { started = true }
    try doStart() catch { case ex: Exception => stopWithStatus(Some(ex)) }
    synchronized(stopStatus).foreach(end)
  }

  /** Called once, when the action ends, before its state does. */
  protected def onStop(status: Option[Throwable]) {}

  def stopWithStatus(status: Option[Throwable]) {
    val endNow = synchronized {
      val first = stopStatus.isEmpty
      if (first) stopStatus = Some(status)
      first && started
    }
    if (endNow) end(status)
  }

  private def end(status: Option[Throwable]) {
    if (synchronized { try !ended finally ended = true }) {
      onStop(status)
      state.set(status.map(ActionState.Error).getOrElse(ActionState.Done))
      state.makeConstant()
    }
  }
}
