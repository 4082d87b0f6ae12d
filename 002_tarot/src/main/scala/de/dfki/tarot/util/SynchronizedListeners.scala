/*
 * Mixin holding a private listener list and guarding each access with a lock on that list, so
 * adds, removes and notifications from different threads never interleave; listeners run while the
 * lock is held.
 */
package de.dfki.tarot.util

import java.util.EventListener

trait SynchronizedListeners[L <: EventListener] extends Listenable[L] with Fireable[L] {
  
  private val listeners = Listeners[L]() 
  
  override def forEachListener(f: L => Unit) {
    listeners.synchronized {
      listeners.foreach(f)  
    }
  }
  override def addListener(listener: L) {
    listeners.synchronized {
      listeners.add(listener)  
    }
  }
  override def removeListener(listener: L) {
    listeners.synchronized {
      listeners.remove(listener)  
    }
  }
  override def removeListeners(toRemove: Iterable[L]) {
    listeners.synchronized {
      listeners.removeAll(toRemove)  
    }
  }
  
}
