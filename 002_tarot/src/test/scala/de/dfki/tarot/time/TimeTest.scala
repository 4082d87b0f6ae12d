/*
 * Checks time arithmetic. Instant normalises milliseconds and negative nanoseconds into seconds
 * plus nanoseconds. Frequency converts to and from periods and rejects zero. Frames of reference
 * map an index to the anchor plus the index times the period.
 */
package de.dfki.tarot.time

import akka.util.duration._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.time.frequency._

class TimeTest {
  val anchor = new Instant(1500)

  @Test def instantsNormaliseAndCompute(): Unit = {
    assertEquals((1, 500000000), (anchor.sec, anchor.nsec))
    // Five seconds minus one nanosecond normalises to 4 s and 999999999 ns.
    val beforeFive = new Instant(5, -1)
    assertEquals("4.999999999", beforeFive.toString)
    assertEquals(new Instant(2100), anchor + 600.millis)
    assertEquals(new Instant(900), anchor - 600.millis)
    assertEquals(3499999999L.nanos, beforeFive - anchor)
    assertTrue(anchor < beforeFive)
    assertEquals(1500L, anchor.msecFloor)
  }

  @Test def frequenciesKeepFractionsOfAHertz(): Unit = {
    assertEquals(20.millis, (50 Hz).period)
    // Frequencies keep their fractional part, so 50.9 Hz is not equal to 50 Hz.
    assertNotEquals(50 Hz, new Frequency(50.9))
    assertEquals(1.5 Hz, 3 / (2 seconds))
    assertEquals(2.5, (2.5 kHz).toKilohertz)
    assertEquals(2.seconds, new Frequency(0.5).period)
    assertThrows(classOf[IllegalArgumentException], () => new Frequency(0))
  }

  @Test def framesOfReferenceMapIndicesToTimes(): Unit = {
    val absolute = AbsoluteFrameOfReference.fromDuration(anchor, 10.millis)
    assertEquals(new Instant(1550), absolute.timeAt(5))
    assertEquals(anchor, absolute.origin)
    assertEquals(30.millis, absolute.toRelative.timeFromOrigin(3))
    // At 100 Hz each index is 10 ms, so index 2 counted from 1.5 s is 1.52 s.
    assertEquals(new Instant(1520), TemporalFrameOfReference.fromFreq(anchor, 100 Hz).timeAt(2))
    assertEquals(new Instant(1520), (100 Hz).toFrameOfReference.anchorIn(anchor).timeAt(2))
  }
}
