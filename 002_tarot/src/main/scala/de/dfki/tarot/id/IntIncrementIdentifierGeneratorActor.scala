/*
 * Typed actor naming identifiers by a counter read before incrementing, so the first call yields
 * domain:0, then domain:1.
 */
package de.dfki.tarot.id

import akka.actor.TypedActor

class IntIncrementIdentifierGeneratorActor(domain: Domain) extends TypedActor with IdentifierGenerator {
  var increment = 0
  def newIdentifier: Identifier = {
    val old = increment
    increment += 1
    Identifier(domain, old.toString)
  }
}
