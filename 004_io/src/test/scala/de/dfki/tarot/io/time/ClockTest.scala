/*
 * Checks the two system clock devices. now must lie within the wall-clock time around the call,
 * and reactions fire once at their offsets within a window and never after it ends. A window lying
 * in the past must leave later scheduling working, and cancelled schedules stay quiet. Reactions
 * record their name and firing time in a shared queue that the assertions read.
 */
package de.dfki.tarot.io.time

import java.util.Timer
import java.util.concurrent.ConcurrentLinkedQueue
import scala.collection.JavaConverters._
import akka.util.duration._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.system.AbstractSystemConfiguration
import de.dfki.tarot.io.Eventually.eventually
import de.dfki.tarot.time.Instant
import de.dfki.tarot.time.frequency._

class ClockTest {
  /**
   * Reactions run on other threads while the test thread reads, so this is a concurrent queue.
   */
  val ran = new ConcurrentLinkedQueue[(String, Long)]
  def reaction(name: String) = () => { ran.add((name, System.currentTimeMillis)); () }
  def names = ran.asScala.toList.map(_._1)

  @Test def clocksFollowTheSystemTime(): Unit = {
    // One configuration for each clock trait: the javase one and the plain one.
    val systems = List(new AbstractSystemConfiguration with javase.HasSystemClockDevice,
      new AbstractSystemConfiguration with HasSystemClockDevice)
    for (system <- systems) {
      system.start()
      val before = System.currentTimeMillis
      val now = system.clock.now.get.value.msecFloor
      // now is floored to milliseconds, so it must fall between the two readings of
      // System.currentTimeMillis.
      assertTrue(before <= now && now <= System.currentTimeMillis)
      system.stop()
    }
  }

  @Test def reactionsRunOnceAtTheirOffsetsUntilTheEnd(): Unit = {
    val clock = new javase.SystemClockDevice
    val start = new Instant(System.currentTimeMillis)
    // The window ends 200 ms after start, so the reaction at 400 ms never fires; 50 Hz is passed
    // as the sampling rate.
    clock.reactAtTimes(start, start + 200.millis, 50 Hz, Map(0.millis -> reaction("first"), 100.millis -> reaction("second"), 400.millis -> reaction("late")))
    eventually("second")(names.contains("second"))
    // Long enough for the 400 ms reaction to appear, had it been scheduled.
    Thread.sleep(400)
    assertEquals(List("first", "second"), names)
    // The second reaction fires no earlier than 100 ms after start.
    assertTrue(ran.asScala.toMap.apply("second") - start.msecFloor >= 100)
  }

  @Test def aWindowInThePastLeavesTheTimerRunning(): Unit = {
    val system = new AbstractSystemConfiguration with javase.HasSystemClockDevice
    system.start()
    val alarm = new javase.SystemAlarmClock(new Timer(true))
    val now = new Instant(System.currentTimeMillis)
    // A window from 20 to 19 seconds ago is passed to both the clock and a separate alarm clock,
    // and must not stop either from serving the later calls.
    system.clock.reactAtTimes(now - 20.seconds, now - 19.seconds, 1000 Hz, Map())
    alarm.sample(now - 20.seconds, now - 19.seconds, 1000 Hz, Map())
    // These overloads take a duration instead of a start and an end; their reactions at offset 0
    // must still run.
    system.clock.reactAtTimes(50 Hz, 100.millis, Map(0.millis -> reaction("clock")))
    alarm.sample(50 Hz, 100.millis, Map(0.millis -> reaction("alarm")))
    eventually("both")(names.contains("clock") && names.contains("alarm"))
    system.stop()
  }

  @Test def cancelledTasksReactNoMore(): Unit = {
    val clock = new SystemClockDevice
    // Cancelled at once, so the reaction at 200 ms must never run; nothing is asserted about the
    // one at 0.
    clock.reactAtTimes(50 Hz, 1.second, Map(0.millis -> reaction("now"), 200.millis -> reaction("later"))).cancel()
    val alarm = new javase.SystemAlarmClock(new Timer(true))
    alarm.sample(50 Hz, 300.millis, Map(100.millis -> reaction("alarm")))
    eventually("alarm")(names.contains("alarm"))
    // 300 ms covers the 200 ms offset of the cancelled reaction and the end of the alarm's 300 ms
    // window.
    Thread.sleep(300)
    assertFalse(names.contains("later"))
    // The alarm's reaction runs exactly once within its window.
    assertEquals(1, names.count(_ == "alarm"))
  }
}
