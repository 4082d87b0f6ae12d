/*
 * Defines a device that receives audio capture events through a blocking queue and exposes an
 * actuator that takes no input and yields a speech recognition action.
 */
package de.dfki.tarot.nlp.asr

import java.util.concurrent.BlockingQueue

import de.dfki.tarot.io.audio.AudioCaptureEvent
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.actuator.Actuator

trait SpeechRecogniserDevice extends Device {

  val eventQueue : BlockingQueue[AudioCaptureEvent]
  
  val recognise : Actuator[Unit, SpeechRecognitionAction]
  
}
