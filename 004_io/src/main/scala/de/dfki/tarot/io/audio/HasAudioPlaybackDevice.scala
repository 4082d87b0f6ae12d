/*
 * Requires a system configuration to provide an audio playback device.
 */
package de.dfki.tarot.io.audio
import de.dfki.tarot.core.system.SystemConfiguration

trait HasAudioPlaybackDevice {this: SystemConfiguration =>
  val audioPlayback:AudioPlaybackDevice
}
