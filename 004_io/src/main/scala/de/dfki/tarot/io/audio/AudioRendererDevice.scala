/*
 * Renderer devices expose an actuator that turns annotated sequences of callbacks into rendering
 * actions.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.core.actuator.Actuator
import de.dfki.tarot.core.device.Device

trait AudioRendererDevice extends Device {
  val render: Actuator[AnnotatedAudioSequence[() => Unit], AudioRenderingAction]
}
