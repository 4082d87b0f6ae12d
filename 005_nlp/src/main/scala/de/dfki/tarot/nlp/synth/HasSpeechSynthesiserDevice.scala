/*
 * Self-typed on SystemConfiguration, so only configurations can mix in this synthesiser
 * requirement.
 */
package de.dfki.tarot.nlp.synth

import de.dfki.tarot.core.system.SystemConfiguration

trait HasSpeechSynthesiserDevice {
  this: SystemConfiguration =>
  val speechSynthesiser: SpeechSynthesiserDevice
}
