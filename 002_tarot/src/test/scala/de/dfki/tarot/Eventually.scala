/*
 * Repeatedly checks a condition every 5 ms until it holds, failing the test once five seconds have
 * passed.
 */
package de.dfki.tarot

import org.junit.jupiter.api.Assertions.fail

object Eventually {
  /** Waits up to five seconds for `condition`. */
  def eventually(what: String)(condition: => Boolean): Unit = {
    val deadline = System.currentTimeMillis + 5000
    while (!condition) {
      if (System.currentTimeMillis > deadline) fail("timed out waiting for " + what)
      Thread.sleep(5)
    }
  }
}
