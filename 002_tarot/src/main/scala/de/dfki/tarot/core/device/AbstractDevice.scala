/*
 * Groups actuators and sensors registered through actuatorOf and sensorOf, then starts or stops
 * them together while publishing the device lifecycle in a state variable. Each registered
 * actuator's state is watched, and an actuator Error stops the whole device. start and stop visit
 * actuators first, then sensors, in registration order. Register before calling start, because
 * start only walks the lists as they stand then.
 */
package de.dfki.tarot.core.device

import akka.event.EventHandler

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.actuator._
import de.dfki.tarot.core.actuator.ActuatorState._
import de.dfki.tarot.core.variable._
import de.dfki.tarot.core.variable.observation.{OverwriteEvent, StatefulListenerAdapter}
import de.dfki.tarot.util.Service

import scala.collection.mutable.ListBuffer

/**
 * An AbstractDevice is what you use to wrap your actuators and sensors
 * into one "holder".
 */
abstract class AbstractDevice
  extends Device
  with Service {

  val state = new ControllableStatefulDiscreteVariable[DeviceState](DeviceState.NotStarted)

  private val actuators = ListBuffer[Actuator[_, _] with Service]()

  private val sensors = ListBuffer[ContinuousVariable[_] with Service]()

  protected def actuatorOf[TImpl <: Actuator[_, _ <: Action] with Service](
      actionClass: Class[_ <: Action],
      iface: Class[_],
      impl: => TImpl): TImpl = {
    // Evaluating the by-name argument once keeps the listener, the list entry and the returned
    // value on the same instance.
    val actuator = impl
    actuator.state.addListener(new StatefulListenerAdapter[ActuatorState] {
      override def overwritten(evt: OverwriteEvent[ActuatorState]) {
        evt.to match {
          case Error(ex) => {
            EventHandler.info(AbstractDevice.this, "actuator [%s] error: %s".format(actuator, ex.getMessage))
            // Stopping the device stops every registered actuator and sensor, the failing one
            // included.
            AbstractDevice.this.stop()
          }
          case state => {
            EventHandler.info(AbstractDevice.this, "actuator [%s] state -> %s (%s)".format(actuator, state, evt.versionStep))
          }
        }
      }
    })
    actuators += actuator
    actuator
  }

  /** The same, with the implementation in a block of its own. */
  protected def actuatorOf[TImpl <: Actuator[_, _ <: Action] with Service](actionClass: Class[_ <: Action], iface: Class[_])(
      impl: => TImpl)(implicit curried: DummyImplicit): TImpl = actuatorOf[TImpl](actionClass, iface, impl)

  /**
   * Same single evaluation as actuatorOf, but no state listener is attached to sensors.
   */
  protected def sensorOf[A](impl: => ContinuousVariable[A] with Service): ContinuousVariable[A] = {
    val sensor = impl
    sensors += sensor
    sensor
  }

  def start() {
    EventHandler.info(this, "about to start %d services".format(actuators.length))
    state.set(DeviceState.StartingUp)
    (actuators ++ sensors).foreach {
      a => {
        EventHandler.info(this, "starting %s".format(a.toString))
        a.start()
      }
    }
    // Working is set only after every start call returns, so an exception from one leaves the
    // state at StartingUp.
    state.set(DeviceState.Working)
    EventHandler.info(this, "everything started")
  }

  def stop() {
    EventHandler.info(this, "about to stop %d services".format(actuators.length))
    state.set(DeviceState.ShuttingDown)
    (actuators ++ sensors).foreach {
      a => {
        EventHandler.info(this, "stopping %s".format(a.toString))
        a.stop()
      }
    }
    // Likewise, ShutDown is reached only if every stop call returns.
    state.set(DeviceState.ShutDown)
    EventHandler.info(this, "everything stopped")
  }
}
