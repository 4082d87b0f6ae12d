/*
 * Mixin for a SystemConfiguration that must supply one speech recogniser device.
 */
package de.dfki.tarot.nlp.speech.recognition

import de.dfki.tarot.core.system.SystemConfiguration

trait HasSpeechRecogniserDevice {
	self : SystemConfiguration =>

	val speechRecogniser: SpeechRecogniserDevice
}
