/*
 * Requires a system configuration to provide an audio renderer device.
 */
package de.dfki.tarot.io.audio
import de.dfki.tarot.core.system.SystemConfiguration

trait HasAudioRendererDevice {this: SystemConfiguration =>
  val audioRenderer:AudioRendererDevice
}
