package de.dfki.tarot.nlp.lf

import de.dfki.tarot.nlp.hylo.{Diamond, Formula, Prop, Sorted, SortedNominal, Sorting, True}

/**
  * A state representation in a flat semantics
  * @tparam P propositions also known as node labels
  * @tparam M modality symbols also known as edge labels
  * @tparam N nominals also known as node identifiers
  * @tparam S sorts
  * @tparam St class extending [[de.dfki.tarot.nlp.lf.State]]
  */
trait State[P, M, N, S, St <: State[P, M, N, S, St]] extends Sorted[S] {
  /**
    * Optional proposition
    */
  val proposition: Option[P]

  /**
    * A set of features. For every mode, there may be multiple features.
    */
  val features: Set[(M, P)]

  /**
    * A set of relations. For every mode, there may be multiple relations.
    */
  val relations: Set[(M, N)]

  /**
    * Fetches the features for a given mode
    * @param f the given mode
    * @return a set of features
    */
  def featuresFor(f: M): Set[P] = features filter (_._1 == f) map (_._2)

  /**
    * Fetches the relations for a given mode
    * @param r the given mode
    * @return a set of relations
    */
  def relationsFor(r: M): Set[N] = relations filter (_._1 == r) map (_._2)

  /**
    * Turns a state into an equivalent [[de.dfki.tarot.nlp.hylo.Formula]].
    * @param sorting a sorting over S to ensure coherence of the hybrid logic formula obtained
    * @return a hybrid logic formula
    */
  def toFormula(sorting: Sorting[S]): Formula[P, M, N, S] = {
    // Relation targets get sorting.bottom because only the nominal is known here. Their real sort
    // comes from their own @-conjunct in the logical form. Conjunct order among features and
    // relations follows set iteration and is not fixed.
    val mayConj = Formula.conjunction[P, M, N, S](
      proposition.map[Formula[P, M, N, S]](p => new Prop[P, M, N, S](p)).toList ++
        features.map[Formula[P, M, N, S], Set[Formula[P, M, N, S]]](t => new Diamond[P, M, N, S](t._1, new Prop(t._2))).toList ++
      relations.map[Formula[P, M, N, S], Set[Formula[P, M, N, S]]](t => new Diamond[P, M, N, S](t._1,
        new SortedNominal[P, M, N, S](t._2, sorting.bottom))).toList
    )
    // A state with no proposition, features or relations yields True.
    mayConj getOrElse new True[P, M, N, S]()
  }
  // A mode is used either for features or for relations, never both.
  require(features.map(_._1).intersect(relations.map(_._1)).isEmpty, "features and relations must have non-intersecting keys")
}
