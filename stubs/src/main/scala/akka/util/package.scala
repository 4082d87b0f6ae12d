/*
 * Stand-in for the durations of Akka 1.x (akka.util.Duration and akka.util.duration._): hands on
 * to scala.concurrent.duration.
 */
package akka

package object util {
  type Duration = scala.concurrent.duration.Duration
  val Duration = scala.concurrent.duration.Duration
}
