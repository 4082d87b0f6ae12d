package de.dfki.tarot.core.variable
import de.dfki.tarot.util._

/** A trait for all classes that have the notion of "constantness",
 * i.e. of a variable that has reached its final state and won't change
 * anymore.
 */
trait Constantness {
  /**
   * isConstant reports whether the final state is reached; constantAwaitable lets callers wait for
   * it.
   */
  def isConstant: Boolean
  def constantAwaitable: Awaitable
}
