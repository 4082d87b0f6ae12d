/*
 * Gathers the devices registered through deviceOf into one list and attaches a state listener to
 * each one. It then starts or stops all of them together as a single Service. Each state change a
 * device reports is logged, and an error state shuts the whole configuration down.
 */
package de.dfki.tarot.core.system

import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.device.DeviceState
import akka.event.EventHandler
import de.dfki.tarot.util.Service
import scala.collection.mutable.ListBuffer
import de.dfki.tarot.core.variable.observation.StatefulListenerAdapter
import de.dfki.tarot.core.variable.observation.OverwriteEvent

class AbstractSystemConfiguration extends SystemConfiguration with Service {
  private val devices = ListBuffer[Device with Service]()

  /**
   * creates and registers a [[de.dfki.tarot.core.device.Device]] to this
   * `SystemConfiguration`
   * @tparam TDevice interface specifying the device API
   * @tparam TImpl type satisfying both `TDevice` and `Service` interfaces
   * @param iface Class object representing `TDevice`
   * @param impl call-by-name value to create the device implementation
   */
  protected def deviceOf[TDevice <: Device, TImpl <: TDevice with Service](iface: Class[TDevice], impl: => TImpl) = {
    // The by-name impl is evaluated exactly once here, so the listener, the list and the return
    // value all refer to one instance.
    val instance = impl
    val device: TDevice = instance
    device.state addListener new StatefulListenerAdapter[DeviceState] {
      override def overwritten(evt: OverwriteEvent[DeviceState]) {
        evt.to match {
          case DeviceState.Error(ex) =>
            EventHandler.info(AbstractSystemConfiguration.this, "device [%s] error: %s".format(device, ex.getMessage))
            // An error from any single device stops every registered device, not only the one that
            // failed.
            stop
          case state =>
            EventHandler.info(AbstractSystemConfiguration.this, "device [%s] state -> %s (%s)".format(device, state, evt.versionStep))
        }
      }
    }
    EventHandler.info(this, "registering %s implemented by %s".format(iface.getCanonicalName, device))
    // Registration order is the order in which start and stop walk the list; a device registered
    // after start has run is not started.
    devices += instance
    device
  }

  def start() {
    EventHandler.info(this, "about to start %d services".format(devices.length))
    devices.foreach { s =>
      EventHandler.info(this, "starting %s".format(s.toString))
      s.start()
    }
    EventHandler.info(this, "everything started")
  }

  def stop() {
    EventHandler.info(this, "about to stop %d services".format(devices.length))
    devices.foreach { s =>
      EventHandler.info(this, "stopping %s".format(s.toString))
      s.stop()
    }
    EventHandler.info(this, "everything stopped")
  }
}
