/*
 * Checks three kinds of variable. A stateful one versions its values and hands them to listeners
 * and to whenever and once callbacks. A stateless one hands each transform to foreach. A
 * continuous one reads through doGet until it is made not alive. Becoming constant or not alive is
 * one-way: a later set or get throws.
 */
package de.dfki.tarot.core.variable

import java.util.concurrent.{ConcurrentLinkedQueue, TimeUnit}
import java.util.concurrent.atomic.AtomicInteger
import scala.collection.JavaConverters._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.Eventually.eventually
import de.dfki.tarot.core.variable.observation.{OverwriteEvent, StatefulListenerAdapter}

class VariableTest {

  @Test def statefulVariableVersionsItsValuesAndTellsItsObservers(): Unit = {
    val v = new ControllableStatefulDiscreteVariable[Int](1)
    val overwrites, whenever, once = new ConcurrentLinkedQueue[Int]
    v.addListener(new StatefulListenerAdapter[Int] {
      // Slow, so that the later overwrites are queued before once's listener sees the first accepted value.
      override def overwritten(evt: OverwriteEvent[Int]) = { Thread.sleep(20); overwrites.add(evt.to) }
    })
    // whenever fires for the current value 1 as well as every later one, so four values arrive;
    // their order is not asserted.
    v.whenever { case x => whenever.add(x.value) }
    // once fires only for the first value that passes its guard: 3 is set before 4, so only 3 is
    // recorded.
    v.once { case x if x.value > 2 => once.add(x.value) }
    val first = v.get
    v.set(2)
    // transform maps the current 2 to 3, the second of the three overwrites.
    v.transform(_ + 1)
    v.set(4)
    val last = v.get
    assertEquals(4, last.value)
    assertTrue(last.version.isSuccessorOf(first.version))
    eventually("overwrites")(overwrites.size == 3)
    assertEquals(List(2, 3, 4), overwrites.asScala.toList)
    eventually("whenever")(whenever.size == 4)
    assertEquals(Set(1, 2, 3, 4), whenever.asScala.toSet)
    assertEquals(List(3), once.asScala.toList)
  }

  @Test def constantStatefulVariableKeepsItsLastValue(): Unit = {
    val v = new ControllableStatefulDiscreteVariable[String]("a")
    v.set("b")
    v.makeConstant()
    assertEquals("b", v.finalState.get.value)
    assertTrue(v.constantAwaitable.await(5, TimeUnit.SECONDS))
    assertTrue(v.isConstant)
    // After makeConstant, set throws and the value stays b.
    assertThrows(classOf[IllegalStateException], () => v.set("c"))
    assertEquals("b", v.get.value)
  }

  @Test def statelessVariableHandsEachTransformToForeach(): Unit = {
    val v = new ControllableStatelessDiscreteVariable[List[Int]]
    val seen = new ConcurrentLinkedQueue[List[Int]]
    v.foreach(tf => seen.add(tf(Nil)))
    v.transform(1 :: _)
    v.transform(2 :: _)
    eventually("both transforms")(seen.size == 2)
    assertEquals(Set(List(1), List(2)), seen.asScala.toSet)
  }

  @Test def continuousVariableReadsUntilItDies(): Unit = {
    val reads, deaths = new AtomicInteger
    val v = new ControllableContinuousVariable[Int] {
      // The third read throws; the reads before it return the running count, 1 and then 2.
      protected def doGet() = if (reads.incrementAndGet() == 3) throw new ArithmeticException("third") else reads.get
      protected def doDie() = deaths.incrementAndGet()
    }
    val a = v.get
    val b = v.get
    assertEquals((1, 2), (a.value, b.value))
    assertTrue(b.version.isSuccessorOf(a.version))
    assertThrows(classOf[ArithmeticException], () => v.get)
    v.makeNotAlive()
    // makeNotAlive is called twice, yet deaths ends at 1, so doDie runs only once.
    v.makeNotAlive()
    assertTrue(v.notAliveAwaitable.await(5, TimeUnit.SECONDS))
    assertFalse(v.isAlive)
    assertThrows(classOf[IllegalStateException], () => v.get)
    assertEquals(1, deaths.get)
  }
}
