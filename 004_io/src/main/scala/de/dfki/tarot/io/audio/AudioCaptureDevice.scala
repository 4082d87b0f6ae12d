/*
 * Device whose capture actuator takes an AudioFormat and yields a cancellable capture action.
 */
package de.dfki.tarot.io.audio

import javax.sound.sampled.AudioFormat
import de.dfki.tarot.core.actuator.SingleActionActuator
import de.dfki.tarot.core.device.Device

trait AudioCaptureDevice extends Device {
  val capture: SingleActionActuator[AudioFormat, CancellableAudioCaptureAction]
}
