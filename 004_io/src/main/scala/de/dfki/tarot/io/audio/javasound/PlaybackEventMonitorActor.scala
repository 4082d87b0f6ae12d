package de.dfki.tarot.io.audio.javasound

import de.dfki.tarot.time.Instant
import akka.actor.Actor
import akka.event.EventHandler

object PlaybackEventMonitorActor {
  case class Started(time: Instant)
  case class Stopped(time: Instant)
}

class PlaybackEventMonitorActor(onStart: (Instant) => Unit,
                                onStop: () => Unit) extends Actor {
  import PlaybackEventMonitorActor._

  /**
   * A Stopped arriving before any Started is unhandled here.
   */
  protected def receive = {
    case Started(startTime) =>
      EventHandler.info(this, "started at %s" format startTime)
      onStart(startTime)
      // once started, only the matching stop is handled
      become {
        // The first Stopped calls onStop and then stops this actor, which serves one playback.
        case Stopped(stopTime) =>
          EventHandler.info(this, "stopped at %s (i.e. after %s)" format(stopTime, stopTime - startTime))
          onStop()
          self.stop()
      }
  }

}
