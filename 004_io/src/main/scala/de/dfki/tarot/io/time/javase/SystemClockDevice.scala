/*
 * Provides a JavaSE clock device that reads the current time from System.currentTimeMillis and
 * forwards both reactAtTimes overloads, arguments unchanged, to a single TimerSamplingReactor.
 */
package de.dfki.tarot.io.time.javase

import java.util.Timer
import de.dfki.tarot.time.{Instant, Frequency}
import de.dfki.tarot.io.time.{AlarmClockTask, AbstractClockDevice}
import akka.util.Duration

/**
 * Implementation of [[de.dfki.tarot.io.time.ClockDevice]] for the JavaSE environment
 */
class SystemClockDevice extends AbstractClockDevice {

  protected def getCurrentTime : Instant = new Instant(System.currentTimeMillis())
  override protected def shutDown() {}
  /**
   * A daemon Timer thread does not keep the JVM alive, so pending sampling tasks stop when the
   * program exits.
   */
  protected val reactor = new TimerSamplingReactor(new Timer(true))  // create a Timer with isDaemon=true
  def reactAtTimes(from : Instant, 
		   to : Instant,
		   freq : Frequency,
		   reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {
    return reactor.reactAtTimes(from, to, freq, reactions)
  }
  def reactAtTimes(freq : Frequency, 
		   bound : Duration,
		   reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {
    return reactor.reactAtTimes(freq, bound, reactions)
  }
}
