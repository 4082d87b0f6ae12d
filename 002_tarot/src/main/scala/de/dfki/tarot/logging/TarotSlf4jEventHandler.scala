/*
 * Forwards Akka event-handler messages to SLF4J, logging each one at the matching level under the
 * class of the object that raised it.
 */
package de.dfki.tarot.logging

import akka.actor.Actor
import akka.event.EventHandler
import akka.event.EventHandler._
import akka.event.slf4j.Logger
import akka.event.slf4j.Logging

class TarotSlf4jEventHandler extends Actor with Logging {
  self.id = EventHandler.ID
  self.dispatcher = EventHandler.EventHandlerDispatcher
  def receive = {
    // Takes the logger name from the sending instance's class, so output appears under that class
    // and not this handler.
    case Error(cause, instance, message)   ⇒ Logger(instance.getClass).error(message.toString, cause)
    case Warning(instance, message)        ⇒ Logger(instance.getClass).warn(message.toString)
    case Info(instance, message)           ⇒ Logger(instance.getClass).info(message.toString)
    case Debug(instance, message)          ⇒ Logger(instance.getClass).debug(message.toString)
    // Any other message goes to this handler's own logger at trace level.
    case event                             ⇒ log.trace(event.toString)
  }
}
