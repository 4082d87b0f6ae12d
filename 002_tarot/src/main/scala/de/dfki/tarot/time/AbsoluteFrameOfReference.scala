package de.dfki.tarot.time

import akka.util.Duration

/**
 * ==Absolute Frame of Reference==
 *
 * An absolute frame of reference maps natural numbers onto [[Instant]]s.
 * It can be used as a counterpart to a [[RelativeFrameOfReference]].
 *
 * @see RelativeFrameOfReference
 * @see Instant
 *
 */
trait AbsoluteFrameOfReference {

  /**
   * Maps `index` onto an `Instant` in this `AbsoluteFrameOfReference`.
   *
   */
  def timeAt(index: Long): Instant

  /**
   * The top of this frame of reference, i.e. `index` 0.
   */
  def origin: Instant = timeAt(0)

  /**
   * Create a [[RelativeFrameOfReference]] from this [[AbsoluteFrameOfReference]].
   */
  def toRelative: RelativeFrameOfReference
}

object AbsoluteFrameOfReference {

  /**
   * Creates an `AbsoluteFrameOfReference` anchored in `anchor` whose time points (`Instant`)
   * are separated by the time resolution `unitDuration`.
   */
  def fromDuration(anchor: Instant, unitDuration: Duration): AbsoluteFrameOfReference =
    // Index 0 maps to anchor and index n to anchor plus n unit durations; with a 10 ms unit, index
    // 5 is anchor plus 50 ms.
    RelativeFrameOfReference.fromDuration(unitDuration).anchorIn(anchor)
}
