/*
 * Wraps any Throwable, not only an Exception, as a Rejection value.
 */
package de.dfki.tarot.core.actuator

case class InitialisationExceptionRejection(ex: Throwable) extends Rejection
