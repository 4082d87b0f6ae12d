package de.dfki.tarot.cogx

// a WMAddress consists of an entry's ID and its subarchitecture
case class WMAddress(id:String, subarchitecture:String) {
  override def toString = "%s@%s".format(id,subarchitecture)
}

object WMAddress {
  object FromPlanner {
    def unapply(s:String) = fromString(s)
  }

  /**
   * Needs exactly one "@"; "a@b@c" or "a" yield None.
   */
  def fromString(s:String) = s.split("@").toList match {
    case id::subarch::Nil => Some(WMAddress(id,subarch))
    case _ => None
  }
}
