package de.dfki.tarot.nlp.hylo

/**
 * Sort set up as a semilattice
 */
trait Sorting[S] {
	/** Bottom element. It should be the identity of join */
	def bottom: S
	/** Binary join. Should be idempotent, commutative and associative */
	def join(l: S, r: S): Option[S]
	/** Join a collection of elements. None if it's inconsistent */
	def joinMore(elems: Iterable[S]): Option[S] = {
		// Starting from bottom makes an empty collection join to Some(bottom).
		var result: Option[S] = Some(bottom)
		val it = elems.iterator
		// Stops at the first None, so later elements are never joined.
		while (result.isDefined && it.hasNext) {
			result = join(result.get, it.next)
		}
		result
	}
	/** Does `greater` subsume `lesser`? */
	def subsumes(greater: S, lesser: S): Boolean
}

object Sorting {
	/** Construct an equality sorting with the given neutral element */
	def equality[S](_bottom: S): Sorting[S] = new Sorting[S] {
		def bottom = _bottom
		def join(l: S, r: S) =
			// Example: join(bottom, a) is Some(a) and join(a, a) is Some(a), but join(a, b) for
			// distinct non-bottom a and b is None.
			if (l == bottom) Some(r)
			else if (r == bottom) Some(l)
			else if (l == r) Some(l)
			else None
		def subsumes(greater: S, lesser: S) =
			// Bottom is subsumed by every sort, including itself.
			lesser == bottom || greater == lesser
	}
}
