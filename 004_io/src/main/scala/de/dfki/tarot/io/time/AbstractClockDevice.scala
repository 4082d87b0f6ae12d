package de.dfki.tarot.io.time

import de.dfki.tarot.core.device.AbstractDevice
import de.dfki.tarot.core.variable.ControllableContinuousVariable
import de.dfki.tarot.time.Instant

/**
 * Abstract base class for clock devices, realizing the ClockDevice trait
 * with an abstract support for ControllableContinuousVariables.
 * 
 * @see ClockDevice
 * @see SystemClockDevice
 * 
 */
abstract class AbstractClockDevice extends AbstractDevice with ClockDevice {

  /**
   * the devices's current time, represented as a ControllableContinuousVariable
   * whose value can be get using the getCurrentTime template method.
   * The variable's doDie method delegates to the shutDown() method
   * 
   */
  override val now = new ControllableContinuousVariable[Instant] {
    // Each read asks getCurrentTime afresh; nothing is cached.
    override def doGet(): Instant = getCurrentTime
    // Killing the variable shuts the whole clock down, so end it only when the device is done.
    override def doDie(): Unit = shutDown()
  }

  /**
   * a simple template method which is to return the current time
   */
  protected def getCurrentTime: Instant
  
  /**
   * a simple template method which is used to register a shut down
   * of the clock
   */
  protected def shutDown(): Unit

}
