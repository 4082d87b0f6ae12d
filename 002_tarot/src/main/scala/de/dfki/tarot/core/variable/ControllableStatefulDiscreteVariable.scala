package de.dfki.tarot.core.variable
import akka.actor._
import akka.dispatch._
import de.dfki.tarot.version._
import observation._


/** A controller for a discrete variable that has a current state
 * of type <code>V</code>. */
class ControllableStatefulDiscreteVariable[V](initialState: V)
extends StatefulDiscreteVariable[V]
     with ControllableDiscreteVariable[V, OverwriteListener[V] with ConstantnessListener] {

  private var state = initialState

  /**
   * A timeout of Long.MaxValue means waiting on it effectively never times out; onConstant
   * completes it.
   */
  val finalState = new DefaultCompletableFuture[VersionedValue[V]](Long.MaxValue)

  def onConstant() {
    // Captures the last state together with its version.
    finalState.complete(Right(new VersionedValue(state, currentVersion)))
  }

  protected def doTransform(tf: V => V) {
    state = tf(state)
    // State is replaced before the event is built, so listeners receive the new value.
    val evt = new OverwriteEvent(this, nextVersion, state)
    forEachListener(_.overwritten(evt))
  }

  def set(to: V) {
    transform((curVal: V) => to)
  }

  override def get: VersionedValue[V] = {
    try {
      (maintainerActor ? Run(_.self.reply(new VersionedValue(state, currentVersion)))
        get).asInstanceOf[VersionedValue[V]]
    } catch {
      case e: ActorInitializationException => {
        // the maintainer actor is no longer available, so read the state directly
        new VersionedValue(state, currentVersion)
      }
    }
  }

}
