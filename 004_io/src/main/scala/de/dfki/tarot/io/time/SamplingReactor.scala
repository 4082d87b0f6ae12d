/*
 * Declares two reactAtTimes overloads, with signatures matching AlarmClock.sample, that
 * ClockDevice mixes in; each returns a cancellable AlarmClockTask.
 */
package de.dfki.tarot.io.time

import de.dfki.tarot.time.Instant
import de.dfki.tarot.time.Frequency
import akka.util.Duration

trait SamplingReactor {

  def reactAtTimes(from: Instant, to: Instant, freq: Frequency,
    reactions: Map[Duration, ()=>Unit]): AlarmClockTask
    
  def reactAtTimes(freq: Frequency, bound: Duration,
    reactions: Map[Duration, ()=>Unit]): AlarmClockTask
}
