package de.dfki.tarot.util

import java.util.concurrent.TimeUnit
import akka.util.Duration

/**
 * Something that can be awaited for.  
 */
trait Awaitable {
  def await()
  /**
   * The Duration and the TimeUnit overloads give callers two ways to bound the wait.
   */
  def await(dur: Duration): Boolean
  def await(timeout: Long, unit: TimeUnit): Boolean
}
