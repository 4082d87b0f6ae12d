/*
 * Marks speech recognition as incremental processing that produces speech recognition results.
 */
package de.dfki.tarot.nlp.asr

import de.dfki.tarot.core.action.IncrementalProcessingAction

trait SpeechRecognitionAction
  extends IncrementalProcessingAction[SpeechRecognitionResult]
