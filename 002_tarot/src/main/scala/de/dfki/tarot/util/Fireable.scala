/*
 * Visits each listener; the self-type allows mixing only into Listenable implementors.
 */
package de.dfki.tarot.util
import java.util.EventListener

trait Fireable[L <: EventListener] { this: Listenable[L] =>
	def forEachListener(f: L => Unit)
}
