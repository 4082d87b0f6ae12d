/*
 * Fixes SingleFutureResultAction's type arguments to PhonologicalString and
 * AnnotatedAudioSequence[Word], so every synthesis action shares one concrete typing.
 */
package de.dfki.tarot.nlp.speech.synthesis

import de.dfki.tarot.core.action.SingleFutureResultAction
import de.dfki.tarot.io.audio.AnnotatedAudioSequence
import de.dfki.tarot.nlp.speech.{PhonologicalString, Word}

trait SpeechSynthesisAction
  extends SingleFutureResultAction[PhonologicalString, AnnotatedAudioSequence[Word]]
