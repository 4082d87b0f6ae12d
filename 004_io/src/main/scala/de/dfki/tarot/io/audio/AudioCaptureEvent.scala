/*
 * Events of a capture stream: a start carrying the sample rate, chunks of audio data, and an end.
 * The trait is sealed, so matches over it can be checked for exhaustiveness.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.time.Frequency

sealed trait AudioCaptureEvent

case class AudioData(val seq: AudioSequence) 
	extends AudioCaptureEvent
	
case class AudioStart(val sampleRate: Frequency) 
	extends AudioCaptureEvent
	
case object AudioEnd
	extends AudioCaptureEvent
