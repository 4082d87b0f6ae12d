/*
 * Carries a plain text message as a Rejection, with no underlying exception.
 */
package de.dfki.tarot.core.actuator

case class SchedulingRejection(message: String) extends Rejection
