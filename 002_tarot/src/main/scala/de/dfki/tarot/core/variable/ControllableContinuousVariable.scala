/*
 * The actor processes one message at a time, so doGet and doDie calls it makes never overlap. get
 * sends 'get and blocks on the reply, returning a VersionedValue or rethrowing an exception the
 * actor sent back. makeNotAlive sends 'kill without waiting; the actor clears the alive flag,
 * calls doDie and releases notAliveAwaitable, after which get fails.
 */
package de.dfki.tarot.core.variable

import de.dfki.tarot.util.ReadOnlyLatch
import de.dfki.tarot.version.VersionedValue
import java.util.concurrent.CountDownLatch
import akka.actor.{ActorRef, Actor}

trait ControllableContinuousVariable[V] extends ContinuousVariable[V] with LivelinessController {

  //-----------------------------------------------------------------------
  // regarding the aliveness mode of the source
  //-----------------------------------------------------------------------
  private var _alive : Boolean = true
  def isAlive = _alive

  /**
   * A count of one means the first kill opens the latch for good.
   */
  private val latch = new CountDownLatch(1)
  val notAliveAwaitable = new ReadOnlyLatch(latch)

  protected def doGet() : V
  protected def doDie() : Unit

  //-----------------------------------------------------------------------
  // implementing versioned value source
  //-----------------------------------------------------------------------
  protected val maintainerActor : ActorRef = Actor.actorOf(new Actor() {
    def receive = {
      case 'get => {
        if (isAlive) {
          try {
            val value = doGet()
            // A version number is drawn only after doGet succeeds.
            self.reply(new VersionedValue(value, nextVersion()._1))
          }
          catch { case e : Exception => self.reply(e) }
        }
        else
          self.reply(new IllegalStateException("variable not alive"))
      }
      case 'kill => {
        // The guard turns repeated kills into no-ops, so doDie runs at most once.
        if (isAlive) {
          _alive = false
          doDie()
          latch.countDown()
        }
      }
    }
  }).start()

  def get  = {
    val fut = (maintainerActor ? 'get)
    fut.get match {
      // V is erased, so this matches any VersionedValue.
      case result : VersionedValue[V] => result
      case exception : Exception => throw exception
      case _ => throw new IllegalStateException("unknown result returned by the maintainer actor")
    }
  }

  def makeNotAlive() { maintainerActor ! 'kill }
}
