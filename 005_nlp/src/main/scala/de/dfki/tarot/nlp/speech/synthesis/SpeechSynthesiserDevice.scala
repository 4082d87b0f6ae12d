/*
 * Describes a device whose single abstract member, synthesise, is an actuator typed by
 * PhonologicalString and SpeechSynthesisAction.
 */
package de.dfki.tarot.nlp.speech.synthesis

import de.dfki.tarot.core.actuator.Actuator
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.nlp.speech.PhonologicalString

trait SpeechSynthesiserDevice extends Device {
  val synthesise: Actuator[PhonologicalString, SpeechSynthesisAction]
}
