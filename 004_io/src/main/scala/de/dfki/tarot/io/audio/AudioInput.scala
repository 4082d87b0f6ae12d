/*
 * Stateless discrete variable of sample sequences that also exposes a start instant and a sample
 * rate.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.core.variable.StatelessDiscreteVariable
import de.dfki.tarot.time.{Frequency, Instant}

trait AudioInput
	extends StatelessDiscreteVariable[IndexedSeq[Double]] {
	
  def start: Instant
  
  def sampleRate: Frequency
}
