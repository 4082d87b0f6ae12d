package de.dfki.tarot.io.time

import de.dfki.tarot.time.Instant

/**
 * \brief a ClockDevice realized by using System.currentTimeMillis
 * 
 * @see AbstractClockDevice
 * @see System#currentTimeMillis()
 */
class SystemClockDevice extends javase.SystemClockDevice {

  /**
   * returns a new Instant based on the value of System.currentTimeMillis()
   */
  override protected def getCurrentTime: Instant = new Instant(java.lang.System.currentTimeMillis())
  
  /**
   * a no-op
   */
  override protected def shutDown() {}
  
}
