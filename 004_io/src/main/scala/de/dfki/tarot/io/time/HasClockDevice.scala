package de.dfki.tarot.io.time

import de.dfki.tarot.core.system.SystemConfiguration

/**
 * \brief a trait promising access to a ClockDevice
 */
trait HasClockDevice { this: SystemConfiguration =>

  /**
   * A ClockDevice representing the current time
   */
  val clock : ClockDevice
}
