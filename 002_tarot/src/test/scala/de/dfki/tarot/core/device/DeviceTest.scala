/*
 * Checks device and system-configuration lifecycles with LoggingDevice, which records each start
 * and stop in the shared log and has one serial echo actuator. The tests follow the states a
 * device and its actuator pass through and the order in which a two-device configuration starts
 * and stops its devices. They also check that one device entering Error stops the configuration,
 * and that NullDevice has no state to read.
 */
package de.dfki.tarot.core.device

import java.util.concurrent.ConcurrentLinkedQueue
import scala.collection.JavaConverters._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.Eventually.eventually
import de.dfki.tarot.core.actuator.{AbstractSerialActuator, ActuatorState, SerialActuator}
import de.dfki.tarot.core.action.AbstractSingleFutureResultAction
import de.dfki.tarot.core.system.AbstractSystemConfiguration
import de.dfki.tarot.core.variable.observation.{OverwriteEvent, StatefulListenerAdapter}

class DeviceTest {
  val log = new ConcurrentLinkedQueue[String]

  class LoggingDevice(name: String) extends AbstractDevice {
    val echo = actuatorOf(classOf[AbstractSingleFutureResultAction[_, _]], classOf[SerialActuator[_, _]],
      new AbstractSerialActuator[Int, AbstractSingleFutureResultAction[Int, Int]](this) {
        def doStart() {}
        def newAction(arg: Int) = new AbstractSingleFutureResultAction[Int, Int](arg) { def doStart() = setResult(arg) }
      })
    override def start() { log.add("start " + name); super.start() }
    override def stop() { log.add("stop " + name); super.stop() }
  }

  class TwoDevices extends AbstractSystemConfiguration {
    val first = deviceOf(classOf[Device], new LoggingDevice("first"))
    /**
     * deviceOf takes the device either as a value or as a by-name block; the tests expect devices
     * to start and stop in declaration order.
     */
    val second = deviceOf(classOf[LoggingDevice]) { new LoggingDevice("second") }
  }

  @Test def deviceAndActuatorGoThroughTheirStates(): Unit = {
    val device = new LoggingDevice("d")
    val states = new ConcurrentLinkedQueue[DeviceState]
    device.state.addListener(new StatefulListenerAdapter[DeviceState] {
      override def overwritten(evt: OverwriteEvent[DeviceState]) = states.add(evt.to)
    })
    assertEquals(ActuatorState.NotStarted, device.echo.state.get.value)
    device.start()
    assertEquals(ActuatorState.Ready, device.echo.state.get.value)
    device.stop()
    assertEquals(ActuatorState.ShutDown, device.echo.state.get.value)
    // The listener sees overwrites only, so the value before start is not in the list; delivery
    // may lag behind set, so the test waits for four entries.
    eventually("four states")(states.size == 4)
    assertEquals(List(DeviceState.StartingUp, DeviceState.Working, DeviceState.ShuttingDown, DeviceState.ShutDown), states.asScala.toList)
  }

  @Test def systemConfigurationStartsAndStopsItsDevicesInOrder(): Unit = {
    val system = new TwoDevices
    system.start()
    assertEquals(DeviceState.Working, system.first.state.get.value)
    system.stop()
    assertEquals(List("start first", "start second", "stop first", "stop second"), log.asScala.toList)
    assertEquals(DeviceState.ShutDown, system.second.state.get.value)
  }

  @Test def aDeviceInErrorStopsTheConfiguration(): Unit = {
    val system = new TwoDevices
    system.start()
    // Setting Error on the second device from outside should make the configuration stop both
    // devices, the first included.
    system.second.state.set(DeviceState.Error(new Exception("broken")))
    eventually("stopped")(system.first.state.get.value == DeviceState.ShutDown)
    assertEquals(List("start first", "start second", "stop first", "stop second"), log.asScala.toList)
  }

  @Test def nullDeviceHasNoState(): Unit = {
    assertThrows(classOf[UnsupportedOperationException], () => NullDevice().state)
  }
}
