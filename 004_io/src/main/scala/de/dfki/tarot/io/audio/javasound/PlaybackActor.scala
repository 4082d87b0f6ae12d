/*
 * Plays an audio sequence through a Java Sound Clip whenever the actor receives a Play message.
 * The audio is converted to 16-bit PCM bytes and a Clip line is requested for that format. A
 * monitor actor receives the caller's start callback and a wrapped stop callback, and a line
 * listener receives that monitor, the frame count and a one-count latch. The wrapped stop callback
 * closes the clip only after the latch is released. Setup failures are handed to onException.
 */
package de.dfki.tarot.io.audio.javasound

import de.dfki.tarot.time._
import de.dfki.tarot.io.audio._
import de.dfki.tarot.io.time._
import akka.actor._
import akka.event.EventHandler
import javax.sound.sampled._
import java.util.concurrent.CountDownLatch

object PlaybackActor {
  /**
   * Request message: the callbacks let the sender learn when playback starts and stops and whether
   * setup failed.
   */
  case class Play(audio: AudioSequence,
                  onStart: Instant => Unit,
                  onStop: () => Unit,
                  onException: Throwable => Unit)
}

class PlaybackActor(clock: ClockDevice) extends Actor {
  import PlaybackActor._

  override protected def receive = {
    case Play(audio, onStart, onStop, onException) =>
      // runs the caller's stop callback, then waits until the line reports the stop before closing the clip
      def wrappedOnStop(onStop: () => Unit, clip: Clip, latch: CountDownLatch) = { () =>
        onStop()
        latch.await()
        clip.close()
      }

      EventHandler.info(this, "requested to play an audio sequence of %s" format audio.duration)
      val (format, bytes) = AudioSequence.to16bitPCMByteData(audio)
      EventHandler.info(this, "will play %d bytes of %s" format (bytes.length, format))
      try {
        val t0 = java.lang.System.currentTimeMillis()
        val lineInfo = new DataLine.Info(classOf[Clip], format)
        val clip: Clip = AudioSystem.getLine(lineInfo).asInstanceOf[Clip]
        val stoppedLatch = new CountDownLatch(1)
        val monitorActor = Actor.actorOf(new PlaybackEventMonitorActor(onStart = onStart,
                                                                       onStop = wrappedOnStop(
                                                                                  onStop = onStop,
                                                                                  clip = clip,
                                                                                  latch = stoppedLatch
                                                                                )
                                        )).start()
        // The frame count is the byte length divided by the frame size; for example, 176400 bytes
        // of 16-bit stereo (4 bytes per frame) give 44100 frames.
        val listener = new PlaybackLineListener(bytes.length / format.getFrameSize, monitorActor, stoppedLatch)
        // The listener is registered before open and start, so those line events reach it.
        clip.addLineListener(listener)
        clip.open(format, bytes, 0, bytes.length)
        // t1 is taken before start, so the logged time covers only getting and opening the line.
        val t1 = java.lang.System.currentTimeMillis()
        EventHandler.debug(this, "starting the clip")
        clip.start()
        EventHandler.info(this, "getting and opening the clip took %s ms" format (t1-t0))
      } catch {
        // Only Exception is caught here; other Throwables propagate out of receive.
        case ex: Exception =>
          onException(ex)
      }
  }

}
