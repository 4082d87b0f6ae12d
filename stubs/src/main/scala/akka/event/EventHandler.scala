/*
 * Stand-in for the event handler of Akka 1.x (package akka.event), written from the project's
 * callers. As in Akka 1, events go to the handler actors that the setting `akka.event-handlers` of
 * an `akka.conf` on the class path names; with none named they are printed to standard out.
 */
package akka.event

import scala.io.Source
import akka.actor.{Actor, ActorRef}
import akka.dispatch.MessageDispatcher

object EventHandler {
  case class Error(cause: Throwable, instance: AnyRef, message: Any = "")
  case class Warning(instance: AnyRef, message: Any = "")
  case class Info(instance: AnyRef, message: Any = "")
  case class Debug(instance: AnyRef, message: Any = "")

  /** The cause of an error event that was given none. */
  class EventHandlerException extends RuntimeException

  val ID = "event:handler"
  val EventHandlerDispatcher = new MessageDispatcher

  private lazy val handlers: List[ActorRef] = {
    val setting = """event-handlers\s*=\s*\[([^\]]*)\]""".r
    val names = Option(getClass.getClassLoader.getResource("akka.conf")).toList.flatMap { url =>
      val source = Source.fromURL(url, "UTF-8")
      val conf = try source.mkString finally source.close()
      setting.findFirstMatchIn(conf).toList.flatMap(_.group(1).split(",")).map(_.trim.stripPrefix("\"").stripSuffix("\"")).filter(_.nonEmpty)
    }
    names.map(name => Actor.actorOf(Class.forName(name).getDeclaredConstructor().newInstance().asInstanceOf[Actor]).start())
  }

  def notify(event: Any): Unit =
    if (handlers.isEmpty) println(event) else handlers.foreach(_ ! event)

  def error(cause: Throwable, instance: AnyRef, message: => String): Unit = notify(Error(cause, instance, message))
  def error(instance: AnyRef, message: => String): Unit = notify(Error(new EventHandlerException, instance, message))
  def warning(instance: AnyRef, message: => String): Unit = notify(Warning(instance, message))
  def info(instance: AnyRef, message: => String): Unit = notify(Info(instance, message))
  def debug(instance: AnyRef, message: => String): Unit = notify(Debug(instance, message))
}
