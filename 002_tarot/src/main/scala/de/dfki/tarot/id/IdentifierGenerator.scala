/*
 * Contract for producing a new Identifier on each call.
 */
package de.dfki.tarot.id

trait IdentifierGenerator {
  def newIdentifier: Identifier
}
