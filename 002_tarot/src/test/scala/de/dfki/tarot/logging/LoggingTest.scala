/*
 * Checks that logging reaches slf4j by swapping standard error for a buffer and searching its
 * text. Akka EventHandler events should appear under the emitting class's name, with debug events
 * left out. java.util.logging records should appear once LoggingUtils.useSLF4J has been called.
 */
package de.dfki.tarot.logging

import java.io.{ByteArrayOutputStream, PrintStream}
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import akka.event.EventHandler
import de.dfki.tarot.Eventually.eventually

class LoggingTest {

  /** Runs `body` while standard error, where slf4j-simple writes, is captured. */
  def capturingStandardError(body: ByteArrayOutputStream => Unit): Unit = {
    val captured = new ByteArrayOutputStream
    val original = System.err
    System.setErr(new PrintStream(captured, true))
    // The finally restores the real stream even when an assertion inside body fails.
    try body(captured) finally System.setErr(original)
  }

  @Test def eventsReachSlf4jUnderTheEmittingClass(): Unit = capturingStandardError { err =>
    EventHandler.info(this, "an info event")
    EventHandler.warning(this, "a warning event")
    EventHandler.debug(this, "a debug event")
    // EventHandler events may reach the log after the call returns, so the test waits for the last
    // one before reading the buffer.
    eventually("events logged")(err.toString.contains("a warning event"))
    assertTrue(err.toString.contains("INFO de.dfki.tarot.logging.LoggingTest - an info event"))
    assertTrue(err.toString.contains("WARN de.dfki.tarot.logging.LoggingTest - a warning event"))
    assertFalse(err.toString.contains("a debug event"))
  }

  @Test def javaUtilLoggingRecordsGoToSlf4j(): Unit = capturingStandardError { err =>
    LoggingUtils.useSLF4J()
    java.util.logging.Logger.getLogger("de.dfki.tarot.logging.jul").info("a jul record")
    assertTrue(err.toString.contains("INFO de.dfki.tarot.logging.jul - a jul record"))
  }
}
