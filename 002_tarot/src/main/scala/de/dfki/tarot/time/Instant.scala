/*
 * Represents a point in time as whole seconds plus nanoseconds. The constructor normalizes
 * nanoseconds into [0, 10^9) by carrying into seconds, and rejects negative seconds. Adding or
 * subtracting an akka Duration builds a new Instant, so the same normalization applies. Ordering
 * compares seconds first, then nanoseconds, and equality follows that ordering.
 */
package de.dfki.tarot.time

import akka.util.Duration

object Instant {
	private val UNIT_TO_NANO = 1000 * 1000 * 1000L
	private val MILLI_TO_NANO = 1000 * 1000L
	private val UNIT_TO_MILLI = 1000L
}

class Instant(_sec: Int, _nsec: Int)
		extends Ordered[Instant]
{
	import de.dfki.tarot.time.Instant._

	/**
	 * Splits milliseconds into seconds and nanoseconds, e.g. 1500 gives sec 1, nsec 500000000.
	 */
	def this(msec: Long) {
	  this((msec / Instant.UNIT_TO_MILLI).toInt,
	       ((msec % Instant.UNIT_TO_MILLI) * Instant.MILLI_TO_NANO).toInt)
	}

	// normalize so that nsec lies in [0, UNIT_TO_NANO), carrying overflow into sec
	val sec = (_sec - 1 + _nsec / UNIT_TO_NANO + ((_nsec % UNIT_TO_NANO) + UNIT_TO_NANO) / UNIT_TO_NANO).toInt
	/**
	 * A negative offset borrows from seconds, e.g. (5, -1) gives sec 4 and nsec 999999999.
	 */
	val nsec = (((_nsec % UNIT_TO_NANO) + UNIT_TO_NANO) % UNIT_TO_NANO).toInt

	assert(sec >= 0, "sec must be non-negative, was: %d".format(sec))
	assert(nsec >= 0 && nsec < UNIT_TO_NANO, "nsec must be between 0 (inclusive) and %d (exclusive), was: %d".format(UNIT_TO_NANO, nsec))

	/**
	 * Drops any sub-millisecond part, e.g. 1.999999999 gives 1999.
	 */
	def msecFloor: Long = sec * UNIT_TO_MILLI + nsec / MILLI_TO_NANO

	override def toString(): String = "%d.%09d".format(sec, nsec)

	def +(that: Duration): Instant = {
	  // Any remainder beyond one second, or a negative one, is carried by the constructor.
	  new Instant(
	    (this.sec + that.toNanos / UNIT_TO_NANO).toInt,
	    (this.nsec + that.toNanos % UNIT_TO_NANO).toInt)
	}

	def -(that: Duration): Instant = this + (-that)

	def -(that: Instant): Duration = Duration.fromNanos(
	    (this.sec - that.sec) * UNIT_TO_NANO + (this.nsec - that.nsec))

	override def equals(that: Any): Boolean = that match {
	  case that: Instant => this.compare(that) == 0
	  case _ => false
	}

	override def hashCode = 31 * sec + nsec

	def compare(that: Instant): Int = {
	  val secCmp = this.sec compare that.sec
	  if (secCmp == 0) {
	    this.nsec compare that.nsec
	  } else {
	    secCmp
	  }
	}
}
