package de.dfki.tarot.core.actuator

import akka.dispatch.Future

trait Scheduler {

  def add(f: Runnable): Option[Future[Unit]]

  def withdraw(f: Runnable): Boolean

  // decide whether a new runnable may be queued behind, or run alongside, the given ones
  protected def canExecuteLater: (Runnable, List[Runnable]) => Boolean

  /**
   * Checked against the set of runnables running now, not the ordered waiting list.
   */
  protected def canExecuteNow: (Runnable, Set[Runnable]) => Boolean

}
