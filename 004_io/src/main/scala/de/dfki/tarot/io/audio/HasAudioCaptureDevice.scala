/*
 * Requires a system configuration to provide an audio capture device.
 */
package de.dfki.tarot.io.audio
import de.dfki.tarot.core.system.SystemConfiguration

trait HasAudioCaptureDevice {this: SystemConfiguration =>
  val audioCapture:AudioCaptureDevice
}
