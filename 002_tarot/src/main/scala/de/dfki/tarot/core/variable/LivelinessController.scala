package de.dfki.tarot.core.variable

trait LivelinessController {
	// Can only be mixed into a Liveliness, whose rule says death is permanent.
	this: Liveliness =>
	/** Will adjust the object's state s.t. it is implied to be dead afterwards
	 */
	def makeNotAlive(): Unit
}
