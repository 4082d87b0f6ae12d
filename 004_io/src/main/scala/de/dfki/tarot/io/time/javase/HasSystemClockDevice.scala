/*
 * Gives a SystemConfiguration a clock field, obtained via deviceOf with a block that builds a new
 * SystemClockDevice.
 */
package de.dfki.tarot.io.time.javase

import de.dfki.tarot.io.time.HasClockDevice
import de.dfki.tarot.core.system.SystemConfiguration

trait HasSystemClockDevice extends HasClockDevice {
   this : SystemConfiguration =>
   val clock : SystemClockDevice = deviceOf(classOf[SystemClockDevice]){ new SystemClockDevice() }
}
