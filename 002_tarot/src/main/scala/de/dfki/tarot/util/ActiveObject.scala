/*
 * Wraps an object in a dynamic proxy so its void interface methods run asynchronously, one at a
 * time, on a dedicated Akka actor. Methods declared by ActiveObject run directly on the handler,
 * and non-void methods throw. Stopping sends PoisonPill, then blocks on a latch that the actor
 * releases in postStop.
 */
package de.dfki.tarot.util

import akka.actor._
import akka.actor.Actor._
import java.lang.reflect.{InvocationHandler, Method, Proxy}
import java.util.concurrent._

object ActiveObject {
  private case class Call(instance: AnyRef, method: Method, params: Array[AnyRef]) {
    def apply(): AnyRef = params match {
      // Reflection passes null for a no-argument method, so null and an empty array both invoke
      // without arguments.
      case null => method.invoke(instance)
      case args if args.length == 0 => method.invoke(instance)
      case _ => method.invoke(instance, params:_*)
    }
  }

  private class ActorInvocationHandler[A <: AnyRef](val instance: A) extends InvocationHandler with ActiveObject {
    val stoppedLatch = new CountDownLatch(1)

    private val actor = actorOf(new Actor() {
      def receive = {
        case c: Call => c.apply()
      }

      override def postStop = stoppedLatch.countDown()
    }).start

    def invoke(proxy: AnyRef, method: Method, params: Array[AnyRef]) = synchronized {
      if (classOf[ActiveObject].getMethods.contains(method)) {
        new Call(this, method, params).apply()
      } else method.getReturnType match {
        case c if c == Void.TYPE =>
          try {
            // The caller gets null at once; the method runs later on the actor's thread, so its
            // exceptions never reach the caller.
            actor ! Call(instance, method, params)
            null
          }
          catch {
            case e: ActorInitializationException => throw new ObjectInactiveException(e)
          }
        case _ => throw new UnsupportedOperationException("calling non-null returning methods not supported")
      }
    }

    override def stop() {
      try {
        actor ! PoisonPill
        stoppedLatch.await
      }
      catch {
        case e: ActorInitializationException =>
      }
    }

    def isActive = actor.isRunning
  }

  // ===============================
  // Public interface
  // ===============================
  def activeObjectOf[A <: AnyRef](instance: A): A with ActiveObject = {
    val handler = new ActorInvocationHandler(instance)
    // getInterfaces returns only interfaces declared directly by the instance's class, not those
    // of its superclasses.
    val interfaces = Array[Class[_]](classOf[ActiveObject]) ++ instance.getClass.getInterfaces
    val loader = instance.getClass.getClassLoader
    Proxy.newProxyInstance(loader, interfaces, handler).asInstanceOf[A with ActiveObject]
  }
}

trait ActiveObject extends Stoppable {
  def isActive: Boolean
}
