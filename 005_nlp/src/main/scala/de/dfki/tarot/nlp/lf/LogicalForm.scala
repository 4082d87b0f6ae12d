package de.dfki.tarot.nlp.lf

import de.dfki.tarot.nlp.hylo.{At, Formula, SortedNominal, Sorting, True}

/**
  * A flat semantic representation as a set of conjuncts identified by nominals
  * @tparam P propositions also known as node labels
  * @tparam M modality symbols also known as edge labels
  * @tparam N nominals also known as node identifiers
  * @tparam S sorts
  * @tparam St class extending [[de.dfki.tarot.nlp.lf.State]]
  */
trait LogicalForm[P, M, N, S, St <: State[P, M, N, S, St]] {
  /**
    * A semantic representation is anchored at a distinguished root nominal.
    */
  val root: N

  /**
    * A map associating nominals with named states.
    */
  val at: Map[N, St]

  /**
    * Transforms a logical form into an equivalent [[de.dfki.tarot.nlp.hylo.Formula]].
    * @param sorting a sorting over S to ensure coherence of the hybrid logic formula obtained
    * @return a hybrid logic formula
    */
  def toFormula(sorting: Sorting[S]): Formula[P, M, N, S] = {
    // Each state becomes an @-formula at its own nominal, carrying the state's own sort rather
    // than a placeholder.
    val atForms = at map {case (n, st) =>
      new At(new SortedNominal[P, M, N, S](n, st.sort), st.toFormula(sorting))
    }
    Formula.conjunction(atForms.toList.reverse) getOrElse new True[P, M, N, S]()
  }

  require(at.contains(root), "root must be contained in at")
  // Every nominal a relation points to needs its own entry in at, so no edge targets an undefined
  // node.
  require(at.values forall {state => state.relations.map(_._2).forall(at.contains)}, "all referenced nominals must be contained in at")
}
