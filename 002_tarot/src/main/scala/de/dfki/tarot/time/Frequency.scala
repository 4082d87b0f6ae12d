/*
 * Models a positive frequency in hertz, convertible to a period or to kilohertz. Wrapper classes
 * give numbers syntax such as 50.Hz, 2.kHz and cycles divided by a duration, all built through the
 * companion's fromHertz.
 */
package de.dfki.tarot.time

import akka.util.Duration
import akka.util.duration._
import java.util.concurrent.TimeUnit

class Frequency(_hertz: Double) {
  // Runs at construction, so zero, negative or NaN hertz throws IllegalArgumentException.
  require(toHertz > 0, "hertz must be a positive number")
  
  /**
   * 50 Hz gives 20 ms, 1.5 Hz about 667 ms.
   */
  def period: Duration = (1 second) / toHertz
  
  def toHertz: Double = _hertz
  def toKilohertz: Double = _hertz / 1000
  
  /**
   * Equality and hashCode compare only the hertz value, so 1.kHz equals 1000.Hz.
   */
  override def equals(that: Any) = that match {
    case t: Frequency => this.toHertz == t.toHertz
    case _ => false
  }
  
  override def hashCode = toHertz.hashCode
  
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
    // A zero period fails here instead of yielding an infinite rate from the division below.
    require(cycles > 0, "number of cycles must be positive")
    require(secs > 0, "period must be positive")
    // For example, 3 cycles over 2 seconds gives 1.5 Hz.
    fromHertz(cycles / secs)
  }
}
