package de.dfki.tarot.core.variable

import akka.actor._
import de.dfki.tarot.core.variable.observation.{ConstantnessEvent, ConstantnessListener}
import de.dfki.tarot.util.{ReadOnlyLatch, ActiveListeners}
import java.util.concurrent.CountDownLatch

/**
 * A ControllableDiscreteVariable is a discrete variable that allows to control the value and
 * the constantness of the value.
 * 
 */
trait ControllableDiscreteVariable[V, L <: ConstantnessListener] extends DiscreteVariable[V] with ConstantnessController with StateTransformer[V]
  with ActiveListeners[L] {
  
  def isConstant = _sealed
  
  protected def doTransform(tf: V=>V)

  private var _sealed = false

  private val latch = new CountDownLatch(1)
  override val constantAwaitable = new ReadOnlyLatch(latch)  
  
  private case class TransformWith(tf: V=>V)
  protected case class Run(f: Actor => Unit)
  /**
   * called only once when variable becomes constant, i.e., after 'seal has been received. implement this
   * method to get notified about this event within the maintainer actor. the registered listeners
   * are notified before this method is invoked.
   */
  protected def onConstant(): Unit
    
  /**
   * the agent that maintains the variables value and constantness status. has all the features of a 
   * standard actor instance.
   */
  protected val maintainerActor = Actor.actorOf(new Actor {
    def receive = {
      case TransformWith(tf) =>
        if (isConstant) {
          // Errors are sent back as a reply rather than thrown here, so the caller's transform
          // rethrows them in its own thread.
          self.reply(Some(new IllegalStateException("variable constant, cannot transform")))
        } else {
          try {
            doTransform(tf)
            self.reply(None)
          } catch {
            case ex: Exception => self.reply(Some(ex))
          }
        }
      // Runs f inside the maintainer actor.
      case Run(f) => f(this)
      case 'seal =>
        // A repeated 'seal is ignored, so listeners and onConstant run only once.
        if (!isConstant) {
          _sealed = true
          val evt = new ConstantnessEvent(ControllableDiscreteVariable.this, nextVersion()) 
          forEachListener(_.constant(evt))
          onConstant()
          // Opened only after listeners and onConstant have run, so waiters on constantAwaitable
          // see their effects.
          latch.countDown()
          // Once stopped, later transform calls fail with ActorInitializationException, which
          // transform rethrows as IllegalStateException.
          self ! PoisonPill
        }
    }
    
    override def postStop() {
      deactivateListeners()
    }
  }).start()
  
  def transform(tf: V => V) {
	  try {
		  (maintainerActor ? (TransformWith(tf))).get.asInstanceOf[Option[Throwable]] match {
		    case Some(x) => throw x
		    case None => 
		  }        
	  } catch {
	    case x: ActorInitializationException =>
          throw new IllegalStateException(x)  // repackage exception if variable is constant (maintainer actor dead)
	  }
  }
  
  def makeConstant() {
    maintainerActor ! 'seal
  }
  
}
