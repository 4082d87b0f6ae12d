/*
 * Exposes a loudspeaker device whose play actuator turns annotated audio sequences into playback
 * actions. Each action sends its audio to the actuator's playback actor with three callbacks. On
 * start, the annotations are handed to the clock. On stop, the action completes with true. On an
 * exception, the action stops with that throwable as its status.
 */
package de.dfki.tarot.io.audio.javasound

import de.dfki.tarot.io.audio._
import akka.actor.Actor
import de.dfki.tarot.core.action.AbstractSingleFutureResultAction
import de.dfki.tarot.time._
import de.dfki.tarot.time.frequency._
import de.dfki.tarot.core.actuator.{Actuator, AbstractSerialActuator}
import de.dfki.tarot.core.device.AbstractDevice
import de.dfki.tarot.io.time.javase.SystemClockDevice

class LocalLoudspeakerDevice(clock: SystemClockDevice) extends AbstractDevice with AudioPlaybackDevice {
  val play = actuatorOf(classOf[AudioPlaybackAction], classOf[Actuator[_, _]]) {
      new AbstractSerialActuator[AnnotatedAudioSequence[() => Unit], AudioPlaybackAction](LocalLoudspeakerDevice.this) {

      // One actor per actuator, shared by all actions it creates, and started only by the
      // actuator's doStart below.
      val playbackActor = Actor.actorOf(new PlaybackActor(clock))

      def doStart(): Unit = playbackActor.start()

      def newAction(arg: AnnotatedAudioSequence[() => Unit]) = {
        new AbstractSingleFutureResultAction[AudioSequence, Boolean](arg.audio) with AudioPlaybackAction {

          def doStart() = playbackActor ! PlaybackActor.Play(argument, onStart, onStop, onException)

          // schedules the annotation callbacks over the playback interval
          private def onStart: (Instant => Unit) = {
            case t =>
              // For a 2-second clip starting at instant t, the clock gets the window from t to t
              // plus 2 seconds at a 50 Hz rate.
              clock.reactAtTimes(t,
                t + argument.duration,
                50 Hz,
                arg.annotations
              )

          }

          private def onStop: (() => Unit) = {
            () =>
              setResult(true)
          }

          private def onException: (Throwable => Unit) = {
            case th =>
              stopWithStatus(Some(th))
          }

        }
      }
    }
  }
}
