/*
 * Supplies the configuration's audio playback device as a local loudspeaker built on the
 * configuration's system clock.
 */
package de.dfki.tarot.io.audio.javasound

import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.io.audio.HasAudioPlaybackDevice
import de.dfki.tarot.io.time.javase

trait HasLocalLoudspeakerDevice extends HasAudioPlaybackDevice {
  this: SystemConfiguration with javase.HasSystemClockDevice =>
  val audioPlayback = deviceOf[LocalLoudspeakerDevice]{
    new LocalLoudspeakerDevice(clock)
  }
}
