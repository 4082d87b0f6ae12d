package de.dfki.tarot.time

import akka.util.Duration

/**
 *
 * Represents a ''temporal frame of reference'', i.e., a mapping from units
 * (integers) to time points ([[Instant]]s).
 *
 */
class DurationTemporalFrameOfReference(val anchorTime: Instant, val unitDuration: Duration)
  extends TemporalFrameOfReference
{
  /**
   * Negative units give instants before the anchor; with a 10 ms unit, 3 units is anchor plus 30
   * ms.
   */
  def timeAt(units: Long): Instant = anchorTime + unitDuration * units
}
