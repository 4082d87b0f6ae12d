package de.dfki.tarot.io.audio.javasound

import java.util.concurrent.atomic.AtomicBoolean
import javax.sound.sampled.LineListener
import akka.actor.ActorRef

import java.util.concurrent.CountDownLatch
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.LineEvent

import akka.event.EventHandler

import de.dfki.tarot.time.Instant

class PlaybackLineListener(frameLength: Int, monitorActor: ActorRef, stoppedLatch: CountDownLatch) extends LineListener {

  /**
   * Never reset, so only the first START this listener ever sees sends Started.
   */
  protected val started = new AtomicBoolean(false)
  
  def update(evt: LineEvent): Unit = {
    
    evt.getType match {
      case LineEvent.Type.OPEN => {
        EventHandler.info(this, "line %s signalled OPEN".format(evt.getLine.toString))
      }
      case LineEvent.Type.START => {
        // Time is read before logging so Started carries the event time, not the time after
        // formatting.
        val now = new Instant(System.currentTimeMillis)
        EventHandler.info(this, "line %s signalled START at %d/%d".format(evt.getLine.toString, evt.getFramePosition, frameLength))
        // only the first START counts as the real start; later ones are treated as restarts
        if (started.compareAndSet(false, true)) {
          monitorActor ! PlaybackEventMonitorActor.Started(now)
          EventHandler.info(this, "this was a real start")
        } else {
          // this appears to be a restart -> ignore
          EventHandler.info(this, "this appears to be a restart -> ignoring")
        }
      }
      case LineEvent.Type.STOP => {
        val now = new Instant(System.currentTimeMillis)
        EventHandler.info(this, "line %s signalled STOP at %d/%d".format(evt.getLine.toString, evt.getFramePosition, frameLength))
        // we only process if we've really played back everything...
        if (frameLength != AudioSystem.NOT_SPECIFIED && evt.getFramePosition != frameLength) {
          // we're being stopped halfway through -> ignore
          EventHandler.warning(this, "we've only played back %d/%d frames -> ignoring this stop!".format(evt.getFramePosition, frameLength))
        } else {
          // Reached only when the length is unknown or the position is past the last frame: for
          // 1000 frames, position 1000. Otherwise the latch stays up and waiters keep blocking.
          monitorActor ! PlaybackEventMonitorActor.Stopped(now)
          stoppedLatch.countDown()
        }
      }
      case LineEvent.Type.CLOSE => {
        EventHandler.info(this, "line %s signalled CLOSE".format(evt.getLine.toString))
      }
      case unk => EventHandler.warning(this, "unexpected event on line %s: %s".format(evt.getLine, unk))
    }
  }
}
