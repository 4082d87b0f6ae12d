/*
 * Exercises devices, their actuators and the first-in-first-out schedulers beneath them. Test
 * devices register actuators through actuatorOf. GatedAction logs its start and then waits on a
 * latch inside a Future, so a test decides when each action ends, and the shared log records
 * starts and ends across threads. The tests cover rejection before start, serial order, parallel
 * submission, refusal while busy, error escalation that shuts the device down, rejection of
 * actions that fail to build, and how schedulers bound, withdraw and stop taking tasks.
 */
package de.dfki.tarot.core.actuator

import java.util.concurrent.{ConcurrentLinkedQueue, CountDownLatch, TimeUnit}
import scala.collection.JavaConverters._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import akka.dispatch.Future
import de.dfki.tarot.Eventually.eventually
import de.dfki.tarot.core.action.{AbstractSingleFutureResultAction, ActionState, SingleFutureResultAction}
import de.dfki.tarot.core.device.{AbstractDevice, DeviceState}
import de.dfki.tarot.core.variable.observation.{OverwriteEvent, StatefulListenerAdapter}

object ActuatorTest {
  /** Logs its start, then ends when its gate opens: with its argument as result, or with `failure`. */
  class GatedAction(arg: Int, log: ConcurrentLinkedQueue[String], gate: CountDownLatch, failure: Option[Exception] = None)
    extends AbstractSingleFutureResultAction[Int, Int](arg) {
    def doStart() {
      log.add("start " + arg)
      // doStart returns without waiting for the gate; the action ends later, from the Future's
      // thread, through setResult or stopWithStatus.
      Future {
        gate.await()
        log.add("end " + arg)
        // Argument 0 carries a failure, so it ends in Error, and onStop completes its result
        // future with that exception.
        if (failure.isDefined) stopWithStatus(failure) else setResult(arg)
      }
    }
  }
}

class ActuatorTest {
  import ActuatorTest._

  val log = new ConcurrentLinkedQueue[String]
  /**
   * A latch with count zero never blocks, so an action without its own gate ends as soon as it
   * starts.
   */
  val open = new CountDownLatch(0)

  class UpperCaseDevice extends AbstractDevice {
    val upper = actuatorOf(classOf[SingleFutureResultAction[_, _]], classOf[SerialActuator[_, _]],
      new AbstractSerialActuator[String, AbstractSingleFutureResultAction[String, String]](this) {
        def doStart() {}
        def newAction(arg: String) = new AbstractSingleFutureResultAction[String, String](arg) {
          def doStart() = setResult(argument.toUpperCase)
        }
      })
    val early = actuatorOf(classOf[SingleFutureResultAction[_, _]], classOf[SerialActuator[_, _]],
      new AbstractSerialActuator[String, AbstractSingleFutureResultAction[String, String]](this) {
        def doStart() {}
        def newAction(arg: String) = new AbstractSingleFutureResultAction[String, String](arg) {
          // setResult runs in the constructor, before start; AbstractAction only records the stop
          // then, and ends the action when start() is called later.
          setResult(argument)
          def doStart() {}
        }
      })
  }

  class GatedDevice(gates: Map[Int, CountDownLatch]) extends AbstractDevice {
    private def action(arg: Int) =
      // A negative argument throws while the action is being built; the test expects this to come
      // back as InitialisationExceptionRejection.
      if (arg < 0) throw new IllegalArgumentException("negative")
      else new GatedAction(arg, log, gates.getOrElse(arg, open), if (arg == 0) Some(new IllegalStateException("zero")) else None)
    val serial = actuatorOf(classOf[GatedAction], classOf[SerialActuator[_, _]],
      new AbstractSerialActuator[Int, GatedAction](this) { def doStart() {}; def newAction(arg: Int) = action(arg) })
    val parallel = actuatorOf(classOf[GatedAction], classOf[ParallelActuator[_, _]],
      new AbstractParallelActuator[Int, GatedAction](this) { def doStart() {}; def newAction(arg: Int) = action(arg) })
    val single = actuatorOf(classOf[GatedAction], classOf[SingleActionActuator[_, _]],
      new AbstractSingleActionActuator[Int, GatedAction](this) {
        def doStart() {}
        def newAction(arg: Int) = action(arg)
        // Escalating every action error lets a failing action shut the whole device down in the
        // single-actuator test.
        protected def escalateActionError = (_: Throwable) => true
      })
  }

  @Test def actionOfAStartedSerialActuatorRunsToItsResult(): Unit = {
    val device = new UpperCaseDevice
    // Before the device starts, the scheduler turns requests away, so the call returns Left
    // instead of an action.
    assertEquals(Left(SchedulingRejection("rejected by the scheduler")), device.upper("early"))
    device.start()
    val action = device.upper("tarot").right.get
    assertEquals("TAROT", action.result.get)
    // An ended action's state is constant, so finalState holds Done.
    assertEquals(ActionState.Done, action.state.finalState.get.value)
    device.stop()
  }

  @Test def anActionWithItsResultBeforeItStartsEndsOnceStarted(): Unit = {
    val device = new UpperCaseDevice
    device.start()
    val action = device.early("ready").right.get
    assertEquals("ready", action.result.get)
    assertEquals(ActionState.Done, action.state.finalState.get.value)
  }

  @Test def serialActuatorRunsOneActionAtATimeInOrder(): Unit = {
    val device = new GatedDevice(Map())
    device.start()
    val actions = (1 to 3).map(device.serial(_).right.get)
    assertEquals(1 to 3, actions.map(_.result.get))
    // All three are submitted at once, yet each start is expected to follow the previous end.
    assertEquals(List("start 1", "end 1", "start 2", "end 2", "start 3", "end 3"), log.asScala.toList)
  }

  @Test def parallelActuatorRunsItsActionsAtOnce(): Unit = {
    val allStarted = new CountDownLatch(3)
    val device = new GatedDevice(Map(1 -> allStarted, 2 -> allStarted, 3 -> allStarted))
    device.start()
    // The test thread counts the shared latch down once per submitted action, so the gate opens
    // only after all three have been handed to the actuator.
    val actions = (1 to 3).map { i => val a = device.parallel(i).right.get; allStarted.countDown(); a }
    assertEquals(1 to 3, actions.map(_.result.get))
  }

  @Test def singleActionActuatorRefusesWhileBusyAndAnEscalatedErrorStopsItsDevice(): Unit = {
    val gate = new CountDownLatch(1)
    val device = new GatedDevice(Map(0 -> gate))
    val states = new ConcurrentLinkedQueue[ActuatorState]
    device.single.state.addListener(new StatefulListenerAdapter[ActuatorState] {
      override def overwritten(evt: OverwriteEvent[ActuatorState]) = states.add(evt.to)
    })
    device.start()
    // Action 0 waits on gate and then fails with IllegalStateException.
    val failing = device.single(0).right.get
    eventually("busy")(device.single.state.get.value == ActuatorState.Busy)
    // While busy, the single-action actuator refuses a second argument.
    assertTrue(device.single(1).isLeft)
    gate.countDown()
    // Opening the gate lets action 0 fail; because errors escalate, the device should reach
    // ShutDown and the actuator should pass through an Error state.
    eventually("device stop")(device.state.get.value == DeviceState.ShutDown)
    eventually("actuator error")(states.asScala.exists(_.isInstanceOf[ActuatorState.Error]))
    assertTrue(failing.state.get.value.isInstanceOf[ActionState.Error])
    // Once the device has shut down, its other actuators reject new work too.
    assertTrue(device.serial(1).isLeft)
  }

  @Test def anActionThatCannotBeBuiltIsRejectedWithItsException(): Unit = {
    val device = new GatedDevice(Map())
    device.start()
    device.serial(-1) match {
      case Left(InitialisationExceptionRejection(ex)) => assertEquals("negative", ex.getMessage)
      case other => fail("not rejected: " + other)
    }
  }

  @Test def forEachActiveActionReachesTheActiveAndEveryLaterAction(): Unit = {
    val gate = new CountDownLatch(1)
    val device = new GatedDevice(Map(1 -> gate))
    device.start()
    device.serial(1)
    // Action 1 is held by its gate, so it is still active when the callback is registered.
    eventually("first active")(device.serial.active.get.value.isDefined)
    val seen = new ConcurrentLinkedQueue[Int]
    // The callback should reach the action already active and, after the gate opens, action 2,
    // which is submitted later.
    device.serial.forEachActiveAction(a => seen.add(a.argument))
    eventually("first seen")(seen.contains(1))
    gate.countDown()
    device.serial(2).right.get.result.get
    eventually("second seen")(seen.contains(2))
  }

  @Test def firstInFirstOutSchedulerBoundsItsBacklogAndWithdrawsQueuedTasks(): Unit = {
    val gate = new CountDownLatch(1)
    val ran = new ConcurrentLinkedQueue[String]
    // One task may run and one more may wait, so a third submission is refused with None.
    val scheduler = new FirstInFirstOutScheduler with FirstInFirstOutScheduler.BoundedBacklog with FirstInFirstOutScheduler.Serial {
      val maxInactive = 1
    }
    scheduler.start()
    val first = scheduler.add(() => { ran.add("first"); gate.await() }).get
    eventually("first running")(ran.contains("first"))
    val second: Runnable = new Runnable { def run() = ran.add("second") }
    val queued = scheduler.add(second).get
    assertEquals(None, scheduler.add(() => { ran.add("third"); () }))
    // A queued task can be withdrawn once; its handle then counts as completed without the task
    // having run, so only first appears in ran.
    assertTrue(scheduler.withdraw(second))
    assertFalse(scheduler.withdraw(second))
    assertTrue(queued.isCompleted)
    gate.countDown()
    first.await
    assertEquals(List("first"), ran.asScala.toList)
    scheduler.stop()
    // A stopped scheduler accepts no more tasks.
    assertEquals(None, scheduler.add(() => ()))
  }

  @Test def parallelSchedulerRunsTasksAlongside(): Unit = {
    val bothRunning = new CountDownLatch(2)
    val scheduler = new FirstInFirstOutScheduler with FirstInFirstOutScheduler.UnboundedBacklog with FirstInFirstOutScheduler.Parallel
    scheduler.start()
    // Each task waits until both have counted down, so they only finish if the scheduler runs them
    // side by side.
    val tasks = (1 to 2).map(_ => scheduler.add(() => { bothRunning.countDown(); bothRunning.await() }).get)
    tasks.foreach(_.await)
    assertTrue(bothRunning.await(0, TimeUnit.SECONDS))
  }
}
