package de.dfki.tarot.time

import akka.util.Duration
import akka.util.duration._
import java.util.concurrent.TimeUnit

class Frequency(_hertz: Double) {
  // Checks the truncated value, so inputs below 1 Hz are rejected.
  require(toHertz > 0, "hertz must be a positive number")
  
  /**
   * Uses the whole-hertz value; 50 Hz gives 20 ms.
   */
  def period: Duration = (1 second) / toHertz
  
  def toHertz: Int = _hertz.toInt
  def toKilohertz: Int = (_hertz / 1000).toInt
  
  override def equals(that: Any) = that match {
    // Compares truncated hertz, so 50.2 Hz equals 50.9 Hz.
    case t: Frequency => this.toHertz == t.toHertz
    case _ => false
  }
  
  def toFrameOfReference = RelativeFrameOfReference.fromDuration(period) 
}

class FrequencyInt(n: Int) {
  def Hz = Frequency.fromHertz(n)
  def kHz = Frequency.fromHertz(n * 1000)
}

class FrequencyFloat(n: Float) {
  def Hz = Frequency.fromHertz(n)
  def kHz = Frequency.fromHertz(n * 1000)
}

class FrequencyDouble(n: Double) {
  def Hz = Frequency.fromHertz(n)
  def kHz = Frequency.fromHertz(n * 1000)
}

class PeriodInt(cycles: Int) {
  def /(period: Duration) = Frequency.fromPeriod(cycles, period)
}

object Frequency {
  def fromHertz(hz: Double): Frequency = new Frequency(hz)
  def fromPeriod(cycles: Int, period: Duration): Frequency = {
    val secs = period.toUnit(TimeUnit.SECONDS)
    require(cycles > 0, "number of cycles must be positive")
    require(secs > 0, "period must be positive")
    // For example, 3 cycles over 2 seconds gives 1.5, stored as 1 Hz.
    fromHertz(cycles / secs)
  }
}
