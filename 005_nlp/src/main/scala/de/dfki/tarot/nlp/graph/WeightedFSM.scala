package de.dfki.tarot.nlp.graph

import scalanlp.fst._
import scalanlp.math.Semiring

/**
 *
 * Module for representing Weighted Finite State Machines as lower semi-lattices.
 *
 */
trait WeightedFSM[W,S,L] {
  val automaton : Automaton[W,S,L]

  /**
   * creates a lattice where edge labels carry the arc labels and weights of the automaton
   */
  def toMinLattice = {
    val latEdges = automaton.edges
                    .filter(_ != null) // skip null arcs
                    .map(arc => Edge(arc.source, arc.sink, (arc.label, arc.weight)))
    LowerSemilattice(latEdges)
  }

}

object WeightedFSM {

  private [graph] class WeightedFSMImpl[W:Semiring,S,L:Alphabet](_auto :Automaton[W,S,L]) extends WeightedFSM[W,S,L] {
    val automaton : Automaton[W,S,L] = _auto
  }

  def apply[W:Semiring,S,L:Alphabet](lat: LowerSemilattice[S, (L, W)]) : WeightedFSM[W,S,L] =
      new WeightedFSMImpl(minLatticeToAutomaton[W,S,L](lat))

  def apply[W:Semiring,S,L:Alphabet](auto: Automaton[W,S,L]) : WeightedFSM[W,S,L] =
    // An automaton is always consolidated first, so it is stored with the lattice-derived initial
    // and final weights.
    new WeightedFSMImpl(consolidate(auto))

  protected def minLatticeToAutomaton[W:Semiring,S,L:Alphabet](lat : LowerSemilattice[S, (L, W)]) : Automaton[W,S,L] = {
    new Automaton[W,S,L] {
      private val alphabet = implicitly[Alphabet[L]]
      private val ring = implicitly[Semiring[W]]
      // the lowest element of the lattice is the only initial state
      def initialStateWeights: Map[S, W] = lat.lowestElement.map(s => s -> ring.one).toMap
      // states without outgoing edges are final
      def finalWeight(s: S): W = if (lat.out(s).isEmpty) ring.one else ring.zero
      // The edge label pair holds the arc label first and the weight second.
      def edgesFrom(s: S): Iterator[Arc[W,S,L]] =
        lat.out(s).map(e => Arc(e.from, e.to, e.label._1, e.label._2)).iterator
    }
  }

  protected def automatonToMinLattice[W:Semiring,S,L:Alphabet](auto : Automaton[W,S,L]) : LowerSemilattice[S, (L, W)] = {
    val latEdges = auto.edges
      .filter(_ != null) // skip null arcs
      .map(arc => Edge(arc.source, arc.sink, (arc.label, arc.weight)))
    LowerSemilattice(latEdges)
  }

  /**
   * Rebuilds the given automaton by converting it to a lower semilattice and back.
   */
  def consolidate[W:Semiring,S,L:Alphabet](auto:Automaton[W,S,L]) : Automaton[W,S,L] = {
    // Only arc labels and weights pass through the lattice, so the input's own initial and final
    // weights are lost: the rebuilt automaton starts at the lattice's lowest element with weight
    // one and accepts with weight one only at states without outgoing edges.
    minLatticeToAutomaton(automatonToMinLattice(auto))
  }

}
