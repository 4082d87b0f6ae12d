package de.dfki.tarot.io.time

import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.variable.ContinuousVariable
import de.dfki.tarot.time.Instant

/**
 * \brief a ClockDevice provides a continuously increasing reading 
 * of the current time
 */
trait ClockDevice extends Device with SamplingReactor {

  /**
   * a ContinuousVariable representing the current time
   */
  val now : ContinuousVariable[Instant]
}
