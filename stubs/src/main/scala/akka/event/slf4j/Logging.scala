/*
 * Stand-in for the SLF4J bridge of Akka 1.x (package akka.event.slf4j): hands on to SLF4J.
 */
package akka.event.slf4j

import org.slf4j.LoggerFactory

object Logger {
  def apply(clazz: Class[_]): org.slf4j.Logger = LoggerFactory.getLogger(clazz)
}

trait Logging {
  @transient lazy val log: org.slf4j.Logger = Logger(this.getClass)
}
