/*
 * Polls a by-name condition every five milliseconds until it holds, and fails the current JUnit
 * test once ten seconds have passed.
 */
package de.dfki.tarot.io

import org.junit.jupiter.api.Assertions.fail

object Eventually {
  /** Waits up to ten seconds for `condition`. */
  def eventually(what: String)(condition: => Boolean): Unit = {
    val deadline = System.currentTimeMillis + 10000
    while (!condition) {
      if (System.currentTimeMillis > deadline) fail("timed out waiting for " + what)
      Thread.sleep(5)
    }
  }
}
