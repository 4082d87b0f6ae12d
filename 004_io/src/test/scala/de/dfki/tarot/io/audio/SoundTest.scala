/*
 * Drives capture and playback against file-backed ALSA devices. SoundCard writes the samples 1 to
 * 16000 into the capture file when the object is first used, before Java Sound looks up its lines.
 * captured collects what a capture action delivers until the last sample arrives, then cancels the
 * action and waits for the line to close. Playback goes through the loudspeaker into the playback
 * file, whose bytes are compared with the sequence, while the sequence's annotations fire at their
 * offsets. The missing-line test moves the capture file aside and restores it in a finally block.
 */
package de.dfki.tarot.io.audio

import java.nio.{ByteBuffer, ByteOrder}
import java.nio.file.{Files, Paths}
import javax.sound.sampled.{AudioFormat, AudioSystem, DataLine, TargetDataLine}
import java.util.concurrent.ConcurrentLinkedQueue
import scala.collection.JavaConverters._
import akka.util.duration._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.action.ActionState
import de.dfki.tarot.core.system.AbstractSystemConfiguration
import de.dfki.tarot.core.variable.observation.{StatelessListenerAdapter, TransformationEvent}
import de.dfki.tarot.io.Eventually.eventually
import de.dfki.tarot.io.audio.javasound.{HasLocalLoudspeakerDevice, HasLocalMicrophoneDevice}
import de.dfki.tarot.io.time
import de.dfki.tarot.time.Frequency

/** The files of the ALSA sound card that the build configures (stubs/alsa.conf). */
object SoundCard {
  /**
   * The 16 kHz, 16-bit, mono, signed big-endian format that every capture requests.
   */
  val format = new AudioFormat(16000f, 16, 1, true, true)
  val capture = Paths.get("alsa-capture.raw")
  val playback = Paths.get("alsa-playback.raw")

  /** The device takes samples in its own, little-endian, order. */
  def littleEndian(samples: Seq[Int]) = {
    // Two bytes per sample, low byte first; for example, sample 1 becomes the bytes 1, 0.
    val buffer = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
    samples.foreach(s => buffer.putShort(s.toShort))
    buffer.array
  }

  /** The capture file holds the samples 1 to 16000; Java Sound sees the lines that it first finds. */
  val samples = 1 to 16000
  Files.write(capture, littleEndian(samples))
  // The result is discarded; the call runs after the capture file is written, so the lines Java
  // Sound first finds include the capture device.
  AudioSystem.isLineSupported(new DataLine.Info(classOf[TargetDataLine], format))

  /**
   * Combines the Java SE clock with the javasound microphone and loudspeaker devices.
   */
  class LocalSound extends AbstractSystemConfiguration with time.javase.HasSystemClockDevice
    with HasLocalMicrophoneDevice with HasLocalLoudspeakerDevice
  /**
   * A second configuration with the other clock trait and HasMicrophoneDevice, so capture runs
   * through a different device.
   */
  class Microphone extends AbstractSystemConfiguration with time.HasSystemClockDevice with HasMicrophoneDevice
}

class SoundTest {
  import SoundCard._
  // Touching capture initialises SoundCard, which writes the file.
  require(Files.exists(capture)) // the capture file is there before any test asks for a line

  /**
   * Starts the system, collects samples until 16000 appears, cancels, waits for every target line
   * to close and stops the system; it returns the samples up to and including the first 16000.
   */
  def captured(system: AbstractSystemConfiguration with HasAudioCaptureDevice): List[Double] = {
    system.start()
    val action = system.audioCapture.capture(format).right.get
    // Written by the listener and read by the polling loop on the test thread, hence volatile.
    @volatile var received = Vector[Double]()
    action.addListener(new StatelessListenerAdapter[IndexedSeq[Double]] {
      override def transformed(evt: TransformationEvent[IndexedSeq[Double]]) =
        // Applying each event's transformation to an empty vector yields the new samples;
        // collection stops at twice the file length, so a capture that keeps delivering cannot
        // grow the vector without bound.
        if (received.size < 2 * samples.size) received ++= evt.tf(Vector())
    })
    eventually("whole file")(received.contains(samples.last.toDouble))
    // The action is still in progress after all samples arrived; only cancel ends it, and it ends
    // in Done rather than Error.
    assertEquals(ActionState.InProgress, action.state.get.value)
    action.cancel()
    assertEquals(ActionState.Done, action.state.finalState.get.value)
    // Waits until no mixer keeps a target line open, so the next capture can open the device
    // again.
    eventually("line closed")(AudioSystem.getMixerInfo.forall(AudioSystem.getMixer(_).getTargetLines.isEmpty))
    system.stop()
    // Samples after the first 16000 are cut off.
    received.take(received.indexOf(samples.last.toDouble) + 1).toList
  }

  @Test def microphonesCaptureTheSamplesInOrder(): Unit = {
    for (system <- List(new LocalSound, new Microphone)) {
      val run = captured(system)
      // The run may start anywhere in the file but must count up by one to 16000; a run starting
      // at 1 must be exactly 1 to 16000.
      assertEquals((run.head.toInt to samples.last).map(_.toDouble).toList, run)
    }
  }

  @Test def aMissingLineEndsTheCaptureInError(): Unit = {
    // With the capture file gone the line cannot be opened; finally moves the file back even when
    // an assertion fails.
    val aside = Files.move(capture, Paths.get("alsa-capture.aside"))
    try {
      for (system <- List(new LocalSound, new Microphone)) {
        system.start()
        val action = system.audioCapture.capture(format).right.get
        assertTrue(action.state.finalState.get.value.isInstanceOf[ActionState.Error])
      }
    } finally Files.move(aside, capture)
  }

  @Test def loudspeakerPlaysTheSequenceAndRunsItsAnnotations(): Unit = {
    val system = new LocalSound
    system.start()
    val ran = new ConcurrentLinkedQueue[String]
    val audio = AudioSequence.fromValues(new Frequency(16000), (1 to 8000).map(_.toDouble))
    // 8000 samples at 16 kHz last 500 ms, so both offsets, 0 and 200 ms, fall inside the clip.
    val annotations: Map[akka.util.Duration, () => Unit] = Map(0.millis -> (() => { ran.add("start"); () }), 200.millis -> (() => { ran.add("middle"); () }))
    val action = system.audioPlayback.play(AnnotatedAudioSequence(audio, annotations)).right.get
    assertEquals(true, action.result.get)
    assertEquals(ActionState.Done, action.state.finalState.get.value)
    // 8000 samples at two bytes each give 16000 bytes once the clip has been written out.
    eventually("clip closed")(Files.size(playback) == 16000)
    // The loudspeaker writes the samples in the device's little-endian order.
    assertArrayEquals(littleEndian(1 to 8000), Files.readAllBytes(playback))
    // The annotations are polled for rather than checked at once, and their order is not asserted.
    eventually("annotations")(ran.size == 2)
    assertEquals(Set("start", "middle"), ran.asScala.toSet)
    system.stop()
  }
}
