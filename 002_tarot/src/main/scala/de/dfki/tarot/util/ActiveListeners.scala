/*
 * Two listener registries that can also fire events. The first wraps the whole registry once
 * through ActiveObject.activeObjectOf and stops that wrapper in deactivateListeners. The second
 * wraps each listener separately and maps each original to its wrapper, so callers add and remove
 * by the original. Both of its collections are changed only under the listeners lock.
 */
package de.dfki.tarot.util
import java.util.EventListener

trait ActiveListeners[L <: EventListener]
	extends Listenable[L]
	with Fireable[L]
{
	private val listeners = ActiveObject.activeObjectOf(Listeners[L]())

	def forEachListener(f: L => Unit) {
		listeners foreach f
	}

	def addListener(listener: L) {
		listeners add listener
	}

	def removeListener(listener: L) {
		listeners remove listener
	}

	def removeListeners(toRemove: Iterable[L]) {
		listeners removeAll toRemove
	}

	def deactivateListeners() {
		listeners.stop()
	}
}


trait ActiveProxyingListeners[L <: EventListener]
	extends Listenable[L]
	with Fireable[L]
{
	private val listeners = Listeners[L with ActiveObject]()
	/**
	 * Keys are the listeners callers pass in. Removal finds the wrapper here, because the registry
	 * holds only wrappers.
	 */
	private val actives = collection.mutable.Map[L, L with ActiveObject]()

	def forEachListener(f: L => Unit) {
		listeners synchronized { listeners foreach f }
	}

	def addListener(listener: L) {
		listeners synchronized {
			// Adding the same listener twice keeps one wrapper.
			if (actives get listener isEmpty) {
				val activeListener = ActiveObject activeObjectOf listener
				actives += listener -> activeListener
				listeners add activeListener
			}
		}
	}

	def removeListener(listener: L) {
		listeners synchronized {
			actives get listener foreach { activeListener =>
				actives -= listener
				listeners remove activeListener
			}
		}
	}

	def removeListeners(toRemove: Iterable[L]) {
		listeners synchronized {
			toRemove foreach removeListener
		}
	}

	def deactivateListeners() {
		listeners synchronized {
			listeners foreach (_.stop())
		}
	}
}
