package de.dfki.tarot.core.system

import de.dfki.tarot.core.device.Device
import de.dfki.tarot.util.Service
import scala.reflect.ClassTag

/**
 * describes the configuration of a robotic system
 * in terms of the [[de.dfki.tarot.core.device.Device]]s it consists of.
 *
 * implementations fill this class with [[de.dfki.tarot.core.device.Device]]s,
 * describing the interface to those devices as well as how to construct them.
 *
 * ==Example==
 * this demonstrates the definition of two fake robots:
 *
 * {{{ 
 * class MySystem extends AbstractSystemConfiguration {
 *
 *   // first robot is simulated and will be connected via TCP/IP:
 *   val r1 = deviceOf(classOf[Robot], new SimulatedRobotWithTcpIp)
 *
 *   // second robot is real but we don't have him, so let's simulate
 *   // him and only - for debugging purposes- provide him the service
 *   // interface for logging
 *   val r2 = deviceOf(classOf[LoggingRobot], new SimulatedRobot)
 * }
 * }}}
 * (assuming that `SimulatedRobotWithTcpIp` implements both `Service` and the
 * Tarot-wrapper for the robot API, and that `LoggingRobot` specifies
 * a variant of the API which logs the robots state over time).
 *
 * @see AbstractSystemConfiguration
 */
trait SystemConfiguration {

  /**
   * creates and registers a [[de.dfki.tarot.core.device.Device]] to this
   * `SystemConfiguration`
   * @tparam TDevice interface specifying the device API
   * @tparam TImpl type satisfying both `TDevice` and `Service` interfaces
   * @param iface Class object representing `TDevice`
   * @param impl call-by-name value to create the device implementation
   */
  protected def deviceOf[TDevice <: Device, TImpl <: TDevice with Service](iface: Class[TDevice], impl: => TImpl): TDevice

  /** The same, with the implementation in a block of its own. */
  protected def deviceOf[TDevice <: Device](iface: Class[TDevice])(impl: => TDevice with Service)(implicit curried: DummyImplicit): TDevice =
    deviceOf[TDevice, TDevice with Service](iface, impl)

  /** The same, with the implementation's class as the interface. */
  protected def deviceOf[TDevice <: Device with Service](impl: => TDevice)(implicit iface: ClassTag[TDevice]): TDevice =
    deviceOf(iface.runtimeClass.asInstanceOf[Class[TDevice]])(impl)
}
