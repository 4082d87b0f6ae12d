/*
 * Adds makeConstant, which only a Constantness implementation can mix in, to put it into its final
 * state.
 */
package de.dfki.tarot.core.variable

trait ConstantnessController {
  this: Constantness =>
  def makeConstant()
}
