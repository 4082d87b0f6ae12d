/*
 * Version index tied to an authority object; only versions sharing an authority are ordered,
 * others are incomparable.
 */
package de.dfki.tarot.version

class Version(protected val authority: AnyRef, protected val index: Int) extends PartialOrdering[Version] {
  
  def tryCompare(x: Version, y: Version): Option[Int] =
    // Example: same authority with indexes 2 and 5 gives Some(-1); different authorities give
    // None.
    if (x.authority == y.authority) Some(x.index compare y.index) else None
  
  def lteq(x: Version, y: Version): Boolean =
    if (x.authority == y.authority) (x.index <= y.index) else false
    
  override def equals(that: Any) = that match {
    case that: Version => tryCompare(this, that) == Some(0)
    case _ => false
  }
  
  override def hashCode = 31 * authority.hashCode + index
  
  override def toString() = "%X(%d)".format(authority.hashCode, index)
  
  def isSuccessorOf(that: Version) = lt(that, this)
  def isPredecessorOf(that: Version) = that.isSuccessorOf(this)
  /**
   * Direct successor means same authority and exactly one higher index, e.g. 4 after 3.
   */
  def isDirectSuccessorOf(that: Version) = (this == new Version(that.authority, that.index+1))
  def isDirectPredecessorOf(that: Version) = (that.isDirectSuccessorOf(this))
  
}
