/*
 * Records when an audio stream started and its integer sample rate.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.time.{Frequency, Instant, TemporalFrameOfReference}

class AudioObservation(
  val start: Instant,
  val sampleRate: Int
) {
  
  /**
   * Builds a new frame on each call, wrapping sampleRate in a Frequency.
   */
  def refFrame = TemporalFrameOfReference.fromFreq(start, new Frequency(sampleRate))
  
}
