/*
 * Exposes waiting on a CountDownLatch without exposing countDown, so holders can only block until
 * it reaches zero.
 */
package de.dfki.tarot.util
import akka.util.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ReadOnlyLatch(latch: CountDownLatch) extends Awaitable {
  override def await() = latch.await()
  def await(dur: Duration): Boolean = latch.await(dur.toNanos, TimeUnit.NANOSECONDS)
  def await(timeout: Long, unit: TimeUnit): Boolean = latch.await(timeout, unit)
}
