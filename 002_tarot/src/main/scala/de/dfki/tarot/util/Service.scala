package de.dfki.tarot.util

/** Something that can be started and stopped. */
trait Service extends Startable with Stoppable { }
