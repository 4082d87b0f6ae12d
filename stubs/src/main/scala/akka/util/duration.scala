/*
 * Stand-in for akka.util.duration._ of Akka 1.x (200.millis, 1 second): hands on to
 * scala.concurrent.duration.
 */
package akka.util

import scala.concurrent.duration.{DurationDouble, DurationInt, DurationLong}
import scala.language.implicitConversions

package object duration {
  implicit def intToDurationInt(n: Int): DurationInt = new DurationInt(n)
  implicit def longToDurationLong(n: Long): DurationLong = new DurationLong(n)
  implicit def doubleToDurationDouble(d: Double): DurationDouble = new DurationDouble(d)
}
