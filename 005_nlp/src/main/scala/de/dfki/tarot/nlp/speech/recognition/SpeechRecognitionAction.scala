/*
 * Speech recognition as incremental processing whose results are SpeechRecognitionResult values.
 */
package de.dfki.tarot.nlp.speech.recognition

import de.dfki.tarot.core.action.IncrementalProcessingAction

trait SpeechRecognitionAction extends IncrementalProcessingAction[SpeechRecognitionResult]
