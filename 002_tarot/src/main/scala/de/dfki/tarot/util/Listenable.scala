/*
 * Registration contract for listeners of type L, adding or removing one or many.
 */
package de.dfki.tarot.util
import java.util.EventListener

trait Listenable[L <: EventListener] {
	def addListener(listener: L)
	def removeListener(listener: L)
	def removeListeners(listeners: Iterable[L])
}
