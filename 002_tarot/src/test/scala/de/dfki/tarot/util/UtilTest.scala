/*
 * Checks the utilities: active objects, three kinds of listener collection, FutureResult,
 * ParseException and Version. NamedRecorder logs its name with each argument, notes the calling
 * thread and throws for a negative argument. That lets a test see the order, the thread and the
 * failure of each call.
 */
package de.dfki.tarot.util

import java.util.EventListener
import java.util.concurrent.ConcurrentLinkedQueue
import scala.collection.JavaConverters._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import akka.dispatch.{DefaultCompletableFuture, Future}
import de.dfki.tarot.Eventually.eventually
import de.dfki.tarot.version.Version

trait Recorder extends EventListener {
  def record(i: Int): Unit
  def count: Int
}

class UtilTest {
  val log = new ConcurrentLinkedQueue[String]
  val threads = new ConcurrentLinkedQueue[Thread]

  class NamedRecorder(name: String) extends Recorder {
    def record(i: Int) = {
      threads.add(Thread.currentThread)
      if (i < 0) throw new IllegalArgumentException else log.add(name + i)
    }
    def count = log.size
  }

  @Test def activeObjectRunsVoidCallsInOrderOnItsOwnThread(): Unit = {
    // Calls returning Unit are queued to the object's own thread and run in order; a call with a
    // result, such as count, throws UnsupportedOperationException.
    val recorder = ActiveObject.activeObjectOf[Recorder](new NamedRecorder("r"))
    (1 to 5).foreach(recorder.record)
    assertThrows(classOf[UnsupportedOperationException], () => recorder.count)
    // All five records are in the log after stop returns; after stop, calls throw
    // ObjectInactiveException.
    recorder.stop()
    assertFalse(recorder.isActive)
    assertEquals((1 to 5).map("r" + _).toList, log.asScala.toList)
    assertFalse(threads.contains(Thread.currentThread))
    assertThrows(classOf[ObjectInactiveException], () => recorder.record(6))
  }

  @Test def aListenerThatThrowsIsDropped(): Unit = {
    val listeners = Listeners[Recorder]()
    val a = new NamedRecorder("a")
    listeners.add(a)
    listeners.add(a)
    listeners.add(new NamedRecorder("b"))
    // Recorder a throws on -1 in the first pass and is dropped, so only b records in either pass.
    listeners.foreach(r => r.record(if (r eq a) -1 else 1))
    listeners.foreach(_.record(2))
    assertEquals(List("b1", "b2"), log.asScala.toList)
  }

  @Test def synchronizedListenersAddAndRemove(): Unit = {
    val listeners = new SynchronizedListeners[Recorder] {}
    val a = new NamedRecorder("a")
    listeners.addListener(a)
    listeners.addListener(new NamedRecorder("b"))
    listeners.forEachListener(_.record(1))
    listeners.removeListener(a)
    listeners.forEachListener(_.record(2))
    assertEquals(List("a1", "b1", "b2"), log.asScala.toList)
  }

  @Test def activeProxyingListenersCallEachListenerOnItsOwnActor(): Unit = {
    val listeners = new ActiveProxyingListeners[Recorder] {}
    val a = new NamedRecorder("a")
    listeners.addListener(a)
    // The same listener is added twice, yet the log ends with a single a1, so the test expects
    // duplicates to collapse.
    listeners.addListener(a)
    listeners.forEachListener(_.record(1))
    eventually("recorded")(log.contains("a1"))
    listeners.removeListeners(List(a))
    listeners.forEachListener(_.record(2))
    // a was removed before the second call, so record(2) reaches no listener and a2 never appears.
    listeners.deactivateListeners()
    assertEquals(List("a1"), log.asScala.toList)
  }

  @Test def futureResultTellsValueExceptionAndTimeout(): Unit = {
    val value = Future(42)
    val failure = Future[Int](throw new IllegalStateException("no"))
    // A 10 ms timeout with no result lets the future expire, which FutureResult reports as
    // Timeout.
    val expiring = new DefaultCompletableFuture[Int](10)
    List(value, failure, expiring).foreach(_.await)
    assertEquals(FutureResult.Value(42), FutureResult(value))
    assertEquals("no", (FutureResult(failure): @unchecked) match { case FutureResult.Exception(ex) => ex.getMessage })
    assertEquals(FutureResult.Timeout[Int](), FutureResult(expiring))
    // A future that is neither completed nor expired cannot be classified, so FutureResult throws.
    assertThrows(classOf[IllegalArgumentException], () => FutureResult(new DefaultCompletableFuture[Int](Long.MaxValue)))
  }

  @Test def parseExceptionPointsAtTheError(): Unit = {
    val ex = new ParseException("abc", "unexpected", 2)
    // portray puts a caret under character 2 of the input, counting from 0.
    assertEquals("abc\n  ^", ex.portray)
    assertEquals("unexpected at character 2", ex.getMessage)
  }

  @Test def versionsCompareWithinOneAuthorityOnly(): Unit = {
    val authority, other = new Object
    val (v3, v4) = (new Version(authority, 3), new Version(authority, 4))
    assertTrue(v4.isDirectSuccessorOf(v3))
    assertTrue(v3.isPredecessorOf(v4))
    assertFalse(v3.isSuccessorOf(v4))
    // Versions from different authorities have no order, so tryCompare gives None, and they are
    // unequal even when their numbers match.
    assertEquals(None, v3.tryCompare(v3, new Version(other, 3)))
    assertNotEquals(v3, new Version(other, 3))
    assertEquals(v3, new Version(authority, 3))
    assertEquals(v3.hashCode, new Version(authority, 3).hashCode)
  }
}
