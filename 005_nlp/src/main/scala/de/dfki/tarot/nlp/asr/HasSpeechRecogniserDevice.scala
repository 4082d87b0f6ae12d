/*
 * Requires any mixing-in type to be a SystemConfiguration and to supply a speech recogniser
 * device.
 */
package de.dfki.tarot.nlp.asr

import de.dfki.tarot.core.system.SystemConfiguration

trait HasSpeechRecogniserDevice {
  self : SystemConfiguration =>
  
  val speechRecogniser : SpeechRecogniserDevice
}
