/*
 * Pairs a recognised word with an optional pair of timing durations.
 */
package de.dfki.tarot.nlp.speech.recognition

import akka.util.Duration

import de.dfki.tarot.nlp.speech.Word

case class RecognisedWord(word: Word, timing: Option[(Duration, Duration)])
