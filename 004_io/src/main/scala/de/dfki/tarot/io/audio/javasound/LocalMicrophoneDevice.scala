package de.dfki.tarot.io.audio.javasound

import javax.sound.sampled.AudioFormat
import de.dfki.tarot.io.time.javase.SystemClockDevice
import de.dfki.tarot.time._
import akka.util.duration._
import akka.actor.Actor
import akka.event.EventHandler
import de.dfki.tarot.core.device.AbstractDevice
import de.dfki.tarot.io.audio.AudioSequence
import de.dfki.tarot.io.audio.CancellableAudioCaptureAction
import de.dfki.tarot.io.audio.AbstractControllableAudioCaptureAction
import de.dfki.tarot.core.actuator.AbstractSingleActionActuator
import de.dfki.tarot.core.actuator.SingleActionActuator
import de.dfki.tarot.io.audio.AudioCaptureDevice
import de.dfki.tarot.core.action.ActionState

class LocalMicrophoneDevice(clock: SystemClockDevice, lineBufferLength: akka.util.Duration) extends AbstractDevice with AudioCaptureDevice {
  // Zero or negative durations are rejected with an IllegalArgumentException when the device is
  // constructed.
  require(lineBufferLength > 0.seconds, "line buffer length must be positive")
  
  val capture: SingleActionActuator[AudioFormat, CancellableAudioCaptureAction] = actuatorOf(
    classOf[CancellableAudioCaptureAction], classOf[SingleActionActuator[_, _]],
    new AbstractSingleActionActuator[AudioFormat, CancellableAudioCaptureAction](this) {
		/** 
		 * start actuator
		 */
		protected def doStart() {
			EventHandler.info(this, "starting the actuator")
		}

		/**
		 * how to escalate errors that occurred during action execution to this Actor's supervisor:
		 * all action errors are escalated/thrown further
		 */
		protected def escalateActionError : Throwable => Boolean = { case _ => true }
		
		/**
		 * factory for new actions
		 */
		protected def newAction(format: AudioFormat) = new AbstractControllableAudioCaptureAction(format) {
			// Each action gets its own capture actor, started when the action is created; capture
			// only begins once doStart sends Start.
			private val actor = Actor.actorOf(
					new CaptureActor(format, lineBufferLength, clock, new CaptureActor.Receiver{
						
						// The action counts as in progress only when the actor reports that
						// capture began, not when Start is sent.
						def started(begin: Instant) = state.set(ActionState.InProgress)
						def failed(ex: Exception) = stopWithStatus(Some(ex))
						def data(seq: AudioSequence) = addData(seq.values)
						def closed = stopWithStatus(None)
						
					})).start()
				
			protected def doStart() {
				EventHandler.info(this, "starting the action...")
				actor ! CaptureActor.Start
			}
				
			// cancel is thread-safe
			def cancel() {
				EventHandler.info(this, "cancelling the action...")
				// Sending Stop returns at once; the action ends only when the actor reports closed
				// or failed. An actor that has already stopped is not sent anything.
				if (actor.isRunning) actor ! CaptureActor.Stop
			}
		}
	})
}
