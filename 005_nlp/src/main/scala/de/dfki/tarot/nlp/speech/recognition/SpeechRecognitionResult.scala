/*
 * Recognition result exposing its best word sequence; Empty returns an empty sequence built with
 * its own frame of reference.
 */
package de.dfki.tarot.nlp.speech.recognition

import de.dfki.tarot.time.AbsoluteFrameOfReference

trait SpeechRecognitionResult {
	def best: RecognisedWordSequence
}

object SpeechRecognitionResult {
	case class Empty(frameOfReference: AbsoluteFrameOfReference) extends SpeechRecognitionResult {
		def best: RecognisedWordSequence.Empty = RecognisedWordSequence.Empty(frameOfReference)
	}
}
