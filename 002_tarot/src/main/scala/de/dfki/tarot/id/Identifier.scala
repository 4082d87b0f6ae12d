/*
 * Identifiers pair a Domain with a name and print as domain:name; newUUIDDomain names a domain by
 * a fresh UUID string.
 */
package de.dfki.tarot.id

import com.eaio.uuid.UUID

case class Domain(val name: String)
case class Identifier(val domain: Domain, val name: String) {
  override def toString = "%s:%s".format(domain.name, name)
}

object Domain {
  def newUUIDDomain = new Domain(new UUID().toString)
}
