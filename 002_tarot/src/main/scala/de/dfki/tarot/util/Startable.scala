package de.dfki.tarot.util

/** Something that can be started. */
trait Startable {
	/** Start. */
	def start(): Unit
}
