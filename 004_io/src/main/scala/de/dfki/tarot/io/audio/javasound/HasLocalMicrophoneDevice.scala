/*
 * Supplies the configuration's audio capture device as a local microphone, built from the system
 * clock and a 200 millisecond line buffer length.
 */
package de.dfki.tarot.io.audio.javasound

import de.dfki.tarot.io.audio.HasAudioCaptureDevice
import de.dfki.tarot.core.system.SystemConfiguration
import akka.util.duration._
import de.dfki.tarot.io.time.javase

trait HasLocalMicrophoneDevice extends HasAudioCaptureDevice {
  this: SystemConfiguration with javase.HasSystemClockDevice =>

  val lineBufferLength = 200 millis

  val audioCapture = deviceOf[LocalMicrophoneDevice]{
    new LocalMicrophoneDevice(clock, lineBufferLength)
  }
}
