/*
 * Pairs a value with a Version; the @@ extractor unpacks it as value @@ version in patterns.
 */
package de.dfki.tarot.version

class VersionedValue[A](val value: A, val version: Version) {
  override def toString() = "%s[@%s]".format(value, version)
}

object VersionedValue {
  object @@ {
    def unapply[A](vv: VersionedValue[A]): Option[(A, Version)] = Some(vv.value, vv.version)
  }
}
