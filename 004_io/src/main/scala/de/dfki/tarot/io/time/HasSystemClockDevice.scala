package de.dfki.tarot.io.time

import de.dfki.tarot.core.system.SystemConfiguration

/**
 * \brief a trait representing access to a standard ClockDevice, realized
 * by a SystemClockDevice.
 * 
 * @see ClockDevice
 * @see SystemClockDevice
 */
trait HasSystemClockDevice extends HasClockDevice { this: SystemConfiguration =>

  /**
   * A SystemClockDevice representing the current time
   */
  override val clock = deviceOf(classOf[ClockDevice], new SystemClockDevice)
}
