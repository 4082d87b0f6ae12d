/*
 * Defines an Exception subtype whose only content is the Throwable passed in as its cause.
 */
package de.dfki.tarot.core.actuator

class ActionException(cause: Throwable) extends Exception(cause);
