/*
 * Sequence of recognised words tied to an absolute frame of reference, convertible to a
 * phonological string; Empty carries a frame but no words.
 */
package de.dfki.tarot.nlp.speech.recognition

import de.dfki.tarot.nlp.speech.PhonologicalString
import de.dfki.tarot.time.AbsoluteFrameOfReference

trait RecognisedWordSequence {
	def frameOfReference: AbsoluteFrameOfReference
	def words: List[RecognisedWord]
	/**
	 * Drops the timing and keeps only each word, in list order.
	 */
	def toPhonologicalString: PhonologicalString = PhonologicalString(words map { _.word })
}

object RecognisedWordSequence {
	case class Empty(frameOfReference: AbsoluteFrameOfReference) extends RecognisedWordSequence {
		def words = Nil
	}
}
