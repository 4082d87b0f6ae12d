/*
 * Audio capture is an observation that yields indexed Double samples in a stated AudioFormat.
 */
package de.dfki.tarot.io.audio

import javax.sound.sampled.AudioFormat
import de.dfki.tarot.core.action.ObservationAction
import de.dfki.tarot.util.Cancellable

trait AudioCaptureAction
	extends ObservationAction[IndexedSeq[Double]] {
  /**
   * AbstractControllableAudioCaptureAction supplies this through its constructor.
   */
  val format: AudioFormat
}

/**
 * Adds Cancellable to capture actions, with no further members.
 */
trait CancellableAudioCaptureAction 
	extends AudioCaptureAction with Cancellable
