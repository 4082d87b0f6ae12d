/*
 * Self-typed mixin: a SystemConfiguration mixing this in must supply an identifierGenerator.
 */
package de.dfki.tarot.id

import de.dfki.tarot.core.system.SystemConfiguration

trait HasIdentifierGenerator { this: SystemConfiguration =>
  val identifierGenerator: IdentifierGenerator
}
