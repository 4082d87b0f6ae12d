/*
 * Supplies the capture device as a microphone built on the configuration's clock and registered
 * under the capture device class.
 */
package de.dfki.tarot.io.audio
import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.io.time._

trait HasMicrophoneDevice extends HasAudioCaptureDevice {this: SystemConfiguration with HasClockDevice =>
  lazy val microphone = new MicrophoneDevice(clock)
  val audioCapture = deviceOf(classOf[AudioCaptureDevice], microphone)
}
