/*
 * Models recogniser output, where a result exposes its best word sequence, a temporal frame
 * holding words that each have begin and end frames.
 */
package de.dfki.tarot.nlp.asr

import de.dfki.tarot.time._
import de.dfki.tarot.nlp.speech._

trait RecognisedWordSequence {
  def frameOfReference : TemporalFrameOfReference
  def words : List[RecognisedWord]
  /**
   * Keeps word order and drops the frame bounds, so an empty sequence gives a string built from an
   * empty list.
   */
  def toPhonologicalString : PhonologicalString = 
    PhonologicalString(words.map(_.word))
}

case class EmptyRecognisedWordSequence(
    val frameOfReference : TemporalFrameOfReference
  ) extends RecognisedWordSequence {
  def words = Nil
}

case class EmptySpeechRecognitionResult(
    val frameOfReference : TemporalFrameOfReference
  ) extends SpeechRecognitionResult {
  /**
   * Builds a new empty sequence on each call, reusing this result's frame of reference.
   */
  def best = EmptyRecognisedWordSequence(frameOfReference)
}

trait RecognisedWord {
  def word : Word
  def beginFrame : Int
  def endFrame : Int
}

trait SpeechRecognitionResult {
  def best : RecognisedWordSequence
}
