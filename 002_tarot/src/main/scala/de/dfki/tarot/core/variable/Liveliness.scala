package de.dfki.tarot.core.variable
import de.dfki.tarot.util.Awaitable

/** An object that is Liveliness may be alive or not, depending on whether certain
 *  conditions are given. These conditions may or may not be allowed to change over time,
 *  but once Liveliness is false, it stays false, and never becomes true again.
 */
trait Liveliness {
	/** Will tell if the object may still be considered alive or not
	 */	
	def isAlive: Boolean
	/** Will give you a capability to receive a notification once the object becomes not alive.
	 */
	def notAliveAwaitable: Awaitable
}
