/*
 * Base for audio capture actions with a fixed AudioFormat. addData hands transform a function that
 * appends each new chunk to the current sample sequence.
 */
package de.dfki.tarot.io.audio

import javax.sound.sampled.AudioFormat
import de.dfki.tarot.core.action.AbstractObservationAction

abstract class AbstractControllableAudioCaptureAction(val format: AudioFormat)
	extends AbstractObservationAction[IndexedSeq[Double]] with CancellableAudioCaptureAction {
  def addData(seq: IndexedSeq[Double]): Unit = transform(s => s ++ seq)
}
