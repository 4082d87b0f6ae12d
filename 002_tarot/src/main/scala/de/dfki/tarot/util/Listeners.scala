/*
 * Keeps a duplicate-free list of event listeners, created through apply. foreach calls a function
 * on each one and drops any listener whose call threw an Exception.
 */
package de.dfki.tarot.util;

import scala.collection.mutable.ListBuffer
import java.util.EventListener

object Listeners {
  
  private class ListenersImpl[L <: EventListener] extends Listeners[L] {
    private val listeners = ListBuffer[L]()
    override def foreach(f: L => Unit) {
      val invalid = ListBuffer[L]() 
      listeners foreach { l =>
        try {
          f(l)
		} catch {
		  case _: Exception => invalid += l
		}
      }
      // Removal waits until the loop ends so the buffer is not changed while it is being
      // traversed.
      removeAll(invalid)
    }
    override def add(listener: L) = 
      // Adding a listener that is already present does nothing.
      if (!(listeners contains listener)) 
        listeners += listener
    override def remove(listener: L): Unit =
      listeners -= listener
    override def removeAll(toRemove: Iterable[L]): Unit = 
      listeners --= toRemove
  }
  
  def apply[L <: EventListener](): Listeners[L] = new ListenersImpl[L]()
    
}

trait Listeners[L <: EventListener] {
  def foreach(f: L => Unit): Unit
  def add(listener: L): Unit
  def remove(listener: L): Unit
  def removeAll(listeners: Iterable[L]): Unit
}
