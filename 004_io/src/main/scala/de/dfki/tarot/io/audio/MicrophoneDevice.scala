/*
 * Exposes a single capture actuator that records audio in a requested format. It is registered
 * under the cancellable capture action and actuator classes and built with this device and the
 * clock.
 */
package de.dfki.tarot.io.audio
import javax.sound.sampled.AudioFormat
import de.dfki.tarot.core.device.AbstractDevice
import de.dfki.tarot.core.actuator.{Actuator, SingleActionActuator}
import de.dfki.tarot.io.time._

class MicrophoneDevice(clock:ClockDevice) extends AbstractDevice with AudioCaptureDevice {
  val capture:SingleActionActuator[AudioFormat,CancellableAudioCaptureAction] = actuatorOf(classOf[CancellableAudioCaptureAction], classOf[Actuator[AudioFormat,CancellableAudioCaptureAction]], new ControllableAudioCaptureActuator(this, clock))
}
