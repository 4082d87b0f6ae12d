/*
 * Device whose play actuator accepts audio annotated with callbacks and returns playback actions.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.core.actuator.Actuator
import de.dfki.tarot.core.device.Device

trait AudioPlaybackDevice extends Device {
  val play: Actuator[AnnotatedAudioSequence[() => Unit], AudioPlaybackAction]
}
