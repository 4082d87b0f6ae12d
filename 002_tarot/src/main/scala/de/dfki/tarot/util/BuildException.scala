/*
 * Exception wrapping a cause; its message comes from the cause.
 */
package de.dfki.tarot.util

class BuildException(cause: Throwable) extends Exception(cause)
