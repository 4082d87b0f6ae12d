/*
 * Maps an index to a Duration from an origin. Anchoring at an Instant turns it into an absolute
 * frame that adds that offset to the anchor.
 */
package de.dfki.tarot.time

import akka.util.Duration

trait RelativeFrameOfReference {
  def timeFromOrigin(index: Long): Duration
  
  def anchorIn(anchor: Instant): AbsoluteFrameOfReference =
    new AbsoluteFrameOfReference {
      override def timeAt(index: Long) = anchor + timeFromOrigin(index)
      override def toRelative = RelativeFrameOfReference.this
    }
}

object RelativeFrameOfReference {
  def fromDuration(unitDuration: Duration): RelativeFrameOfReference = {
    new RelativeFrameOfReference {
      // The offset grows linearly, e.g. a 10 ms unit at index 3 gives 30 ms.
      override def timeFromOrigin(index: Long): Duration = unitDuration * index
    }
  }
}
