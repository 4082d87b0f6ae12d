package de.dfki.tarot.nlp.hylo

/**
 * Mixin for evaluating hybrid logic formulas on
 * a Kripke structure, represented by the type parameter
 * "St"
 */
trait FormulaEvaluator[P, M, N, S, St] {
	/** List all the propositions true at a state */
	def propositionsIn(st: St): Set[P]
	/** List all the successors of a state */
	def relationsFrom(st: St): Set[(M,St)]
	/** What state is denoted by a nominal? */
	def stateForNominal(nom: N): Option[St]
	/** What is the sort of this state? */
	def sortIn(st: St): S
	/** Canonical sorting discipline */
	def sorting: Sorting[S]

	/**
	 * Determines whether the formula is in the field of truth of this
	 * state in this model.
	 */
	def evaluate(s: St, f: Formula[P,M,N,S]): Boolean = f match {
		case True() => true
		case Prop(p) => propositionsIn(s) contains p
		case And(l,r) => evaluate(s,l) && evaluate(s,r)
		// Only edges labelled with rel count, so a state with no such successor makes the diamond
		// false.
		case Diamond(rel,g) => relationsFrom(s) exists {
				case (r,s0) if r == rel => evaluate(s0,g)
				case _ => false
			}
		case SortedNominal(nom,sort) =>
			stateForNominal(nom) == Some(s) &&
			sorting.subsumes(sortIn(s),sort)
		case At(nom,g) =>
			stateForNominal(nom.name) match {
				// The nominal is also evaluated at its own state, so At fails when that state's
				// sort is not subsumed by the nominal's sort.
				case Some(s0) => evaluate(s0,nom) && evaluate(s0,g)
				case None => false
			}
		// Any other formula kind throws instead of evaluating to false.
		case _ => throw new IllegalStateException("don't know how to evaluate formula %s" format f)
	}
}
