package de.dfki.tarot.core.actuator

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.action.{AbstractSingleFutureResultAction, ActionState, SingleFutureResultAction}
import de.dfki.tarot.core.device.AbstractDevice

class SerialActuatorTest {

  class UpperCaseDevice extends AbstractDevice {
    val upper = actuatorOf(classOf[SingleFutureResultAction[_, _]], classOf[SerialActuator[_, _]],
      new AbstractSerialActuator[String, AbstractSingleFutureResultAction[String, String]](this) {
        def doStart() {}
        def newAction(arg: String) = new AbstractSingleFutureResultAction[String, String](arg) {
          def doStart() = setResult(argument.toUpperCase)
        }
      })
  }

  @Test def actionOfAStartedSerialActuatorRunsToItsResult(): Unit = {
    val device = new UpperCaseDevice
    assertEquals(Left(SchedulingRejection("rejected by the scheduler")), device.upper("early"))
    device.start()
    val action = device.upper("tarot").right.get
    assertEquals("TAROT", action.result.get)
    assertEquals(ActionState.Done, action.state.finalState.get.value)
    device.stop()
  }
}
