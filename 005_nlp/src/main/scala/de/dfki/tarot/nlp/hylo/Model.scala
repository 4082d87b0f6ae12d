package de.dfki.tarot.nlp.hylo

import de.dfki.tarot.nlp.hylo.Model._

/***********/
/* Models */

/**
 * Model of hybrid logic, defined over a many-sorted set of worlds and with multiple modalities.
 *
 * @tparam P sort of proposition
 * @tparam M sort of modality
 * @tparam N sort of nominal
 * @tparam S sort of worlds
 */
class Model[P, M, N, S](val states: Set[State[P, M, N, S]],
					   val relations: Set[Relation[P, M, N, S]],
					   val nominals: Map[N, State[P, M, N, S]],
					   val sorting: Sorting[S])
{
	def isTrivial: Boolean = states.isEmpty
	
	def evaluate(f: Formula[P, M, N, S]): Boolean =
	{
		// With no states, every formula is vacuously true, even an @-formula with an unknown
		// nominal.
		if (isTrivial) true
		else
			f match {
				case And(l, r) => evaluate(l) && evaluate(r)
				case At(n, _) => {
					// the whole @-formula is evaluated at the state the nominal names
					evaluator.stateForNominal(n.name) match {
						case Some(x) => evaluator.evaluate(x, f)
						// A nominal that names no state makes the formula false.
						case None => false
					}
				}
				// Other formulas count as true only when they hold in every state.
				case x => trueForAll(x)
			}
	}

	protected val evaluator: FormulaEvaluator[P, M, N, S, State[P, M, N, S]] = new FormulaEvaluator[P, M, N, S, State[P, M, N, S]] {
		override def propositionsIn(st: State[P, M, N, S]): Set[P] = st.propositions
		override def relationsFrom(st: State[P, M, N, S]): Set[(M, State[P, M, N, S])] = {
			relations collect {
				case Relation(s, t, mod) if s == st => (mod, t)
			}
		}
		override def stateForNominal(nom: N): Option[State[P, M, N, S]] = nominals.get(nom)
		override def sortIn(st: State[P, M, N, S]): S = st.sort
		override def sorting: Sorting[S] = Model.this.sorting
	}

	protected[hylo] def trueForAll(f: Formula[P, M, N, S]): Boolean = {
		states.forall(evaluator.evaluate(_, f))
	}
}

object Model
{
	/**
	 * Not a case class, so states compare by identity: equal sort and propositions still give
	 * distinct states, and relationsFrom matches sources by reference.
	 */
	class State[P, M, N, S](val sort: S, val propositions: Set[P])
	case class Relation[P, M, N, S](from: State[P, M, N, S], to: State[P, M, N, S], modality: M)

	def empty[P, M, N, S](sorting: Sorting[S]) = new Model[P, M, N, S](Set.empty, Set.empty, Map.empty, sorting)
}
