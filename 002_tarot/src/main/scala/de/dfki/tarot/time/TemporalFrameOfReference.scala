/*
 * Maps a unit count to an Instant; fromFreq builds one from an anchor and a frequency's period.
 */
package de.dfki.tarot.time

trait TemporalFrameOfReference {
	def timeAt(units: Long): Instant
}

object TemporalFrameOfReference {
	def fromFreq(anchor: Instant, freq: Frequency): TemporalFrameOfReference = new DurationTemporalFrameOfReference(anchor, freq.period)
}
