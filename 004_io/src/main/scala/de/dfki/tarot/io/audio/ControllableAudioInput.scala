/*
 * A controllable, stateless, discrete variable of sample sequences, with a start instant and a
 * sample rate.
 */
package de.dfki.tarot.io.audio
import de.dfki.tarot.core.variable._
import de.dfki.tarot.time._

class ControllableAudioInput(val start: Instant, val sampleRate:Frequency) extends ControllableStatelessDiscreteVariable[IndexedSeq[Double]] with AudioInput { }
