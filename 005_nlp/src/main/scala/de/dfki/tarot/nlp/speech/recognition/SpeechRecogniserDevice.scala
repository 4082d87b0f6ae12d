/*
 * Device contract exposing a blocking queue of audio capture events and an actuator that yields
 * speech recognition actions.
 */
package de.dfki.tarot.nlp.speech.recognition

import java.util.concurrent.BlockingQueue

import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.actuator.SingleActionActuator
import de.dfki.tarot.io.audio.AudioCaptureEvent

trait SpeechRecogniserDevice extends Device {
	val eventQueue: BlockingQueue[AudioCaptureEvent]

	val recognise: SingleActionActuator[Unit, SpeechRecognitionAction]
}
