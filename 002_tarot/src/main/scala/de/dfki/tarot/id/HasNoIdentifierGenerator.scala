/*
 * Meets the generator requirement with a lazy val whose every access throws
 * UnsupportedOperationException.
 */
package de.dfki.tarot.id

import de.dfki.tarot.core.system.SystemConfiguration

trait HasNoIdentifierGenerator extends HasIdentifierGenerator { this: SystemConfiguration =>
  lazy val identifierGenerator = throw new UnsupportedOperationException("no identifier generator")
}
