/*
 * Minimal device contract that exposes its lifecycle as a readable stateful variable.
 */
package de.dfki.tarot.core.device

import de.dfki.tarot.core.variable._

trait Device {

  def state: StatefulDiscreteVariable[DeviceState]

}
