/*
 * Creates capture actions for an audio format. Each action owns a PCMCaptureActor that starts as
 * soon as the action is built. Starting the action sends the actor 'start, and cancelling it sends
 * 'stop. The actor reports back through a receiver that marks the action in progress, appends the
 * captured samples, or ends the action with or without an error.
 */
package de.dfki.tarot.io.audio
import javax.sound.sampled.AudioFormat
import akka.actor.Actor
import akka.util.duration._
import akka.event.EventHandler
import de.dfki.tarot.core.action.ActionState
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.core.actuator.AbstractSingleActionActuator
import de.dfki.tarot.io.time.ClockDevice
import de.dfki.tarot.time.Instant

class ControllableAudioCaptureActuator(up:Device, clock:ClockDevice) extends AbstractSingleActionActuator[AudioFormat,CancellableAudioCaptureAction](up) {
  
  override def doStart() {
    EventHandler.info(this, "starting the actuator")
  }

  /**
   * Every action error is escalated, whatever its type.
   */
  protected def escalateActionError: Throwable => Boolean = { case _ => true }
  
  def newAction(actionFormat:AudioFormat):AbstractControllableAudioCaptureAction = {
    new AbstractControllableAudioCaptureAction(actionFormat) {
      
      private val actor = Actor.actorOf(new PCMCaptureActor(format, 200.millis, clock, new PCMCaptureActor.Receiver {
        def started(begin:Instant) {
          state set ActionState.InProgress
        }
        
        def failed(ex:Exception) {
          stopWithStatus(Some(ex))
        }
        
        def data(seq:AudioSequence) {
          addData(seq.values)
        }
        
        def closed() {
          stopWithStatus(None)
        }
      })).start()
        
      override def doStart() {
          EventHandler.info(this, "starting the action...")
          actor ! 'start
      }

      def cancel() {
        EventHandler.info(this, "cancelling the action...")
        // Sends 'stop only while the actor is running, so cancelling after the capture has ended
        // sends nothing.
        if (actor.isRunning) actor ! 'stop
      }
    }
  }
}
