package de.dfki.tarot.util

import akka.dispatch.Future

/**
 * Represents the result of an asynchronous operation which is either a value or an exception or a timeout. 
 */
sealed trait FutureResult[A]

object FutureResult {
  case class Value[A](v: A) extends FutureResult[A]
  case class Exception[A](ex: Throwable) extends FutureResult[A]
  case class Timeout[A]() extends FutureResult[A]
  
  def apply[A](fut: Future[A]): FutureResult[A] = {
    // Throws IllegalArgumentException instead of blocking on a pending future.
    require(fut.isCompleted, "future must be completed")
    // Expiry is checked first, so an expired future is a Timeout whatever its exception.
    if (fut.isExpired) Timeout[A]() 
    else fut.exception match {
      case Some(x) => Exception[A](x)
      case None => Value[A](fut.get)
    }
  }
}
