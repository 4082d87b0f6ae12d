package de.dfki.tarot.util

/** Something that can be stopped. */
trait Stoppable {
	/** Stop. */
	def stop(): Unit
}
