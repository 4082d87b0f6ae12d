package de.dfki.tarot.core.action

import akka.dispatch.{DefaultCompletableFuture, Future}

/**
 * An action on one argument that ends with one result.
 */
trait SingleFutureResultAction[A, R] extends Action {
  def argument: A

  /** Completes with the result, or with the error the action ended in. */
  def result: Future[R]
}

abstract class AbstractSingleFutureResultAction[A, R](val argument: A)
  extends SingleFutureResultAction[A, R] with AbstractAction {

  val result = new DefaultCompletableFuture[R](Long.MaxValue)

  /** Completes the result and ends the action normally. */
  def setResult(r: R) {
    result.completeWithResult(r)
    stopWithStatus(None)
  }

  override protected def onStop(status: Option[Throwable]) {
    status.foreach(result.completeWithException)
  }
}
