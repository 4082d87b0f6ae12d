/*
 * Declares two sample overloads, each taking a Frequency, Duration-keyed callbacks, and either
 * from/to Instants or a Duration bound.
 */
package de.dfki.tarot.io.time

import de.dfki.tarot.time.Instant
import de.dfki.tarot.time.Frequency
import akka.util.Duration

trait AlarmClock {

  def sample(from: Instant, to: Instant, freq: Frequency,
    reactions: Map[Duration, ()=>Unit]): AlarmClockTask
    
  def sample(freq: Frequency, bound: Duration,
    reactions: Map[Duration, ()=>Unit]): AlarmClockTask
}
