/*
 * Unchecked exception whose only constructor argument is the causing throwable.
 */
package de.dfki.tarot.util

class ObjectInactiveException(cause: Throwable) extends RuntimeException(cause)
