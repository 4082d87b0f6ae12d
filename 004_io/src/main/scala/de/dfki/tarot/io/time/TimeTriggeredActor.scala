/*
 * Runs callbacks once the time passes given offsets from an anchor: init sorts their absolute
 * instants into a queue, and the actor, fed Instant messages, fires each due reaction in a Future
 * and moves on.
 */
package de.dfki.tarot.io.time

import de.dfki.tarot.time._
import akka.actor._
import akka.util.Duration
import akka.dispatch.Future

/* 
 * execute some task at a given time
 */
 
object TimeTriggeredActor {
  
  def init(anchor : Instant, relativeReactions : Map[Duration, () => Unit]) : ActorRef = {
  
  val absoluteReactions : Map[Instant, () => Unit] =
    	relativeReactions map { case (d,f) => (anchor+d) -> f }
  val queue : List[(Instant, () => Unit)] = absoluteReactions.toList sortBy (_._1)
  Actor.actorOf(new TimeTriggeredActor(queue))
  
  }
  
}
 
class TimeTriggeredActor(all : List[(Instant, () => Unit)]) extends Actor {
  
  def step(queue : List[(Instant, () => Unit)]) : Receive = {
    if (queue.isEmpty) {
      // Once the queue is drained, further Instants are ignored.
      case _ : Instant => {}
    } else {
      // The queue is sorted, so one late Instant can release several reactions in turn through the
      // self-send below.
      case now : Instant if now >= queue.head._1 => {
        Future[Unit] { queue.head._2.apply }
        become(this.step(queue.tail))
        // re-check the same instant against the next pending reaction
        self ! now
      }
      case _ : Instant => {}
    }
  }
  
  protected def receive = { step(all) }
  
}
