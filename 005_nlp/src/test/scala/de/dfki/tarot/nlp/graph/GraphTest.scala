/*
 * Checks the queries and maps of the directed labelled Graph, the lower semilattice built from
 * edges with its single lowest element, and WeightedFSM built from a lattice or from a scalanlp
 * automaton. The implicit semiring and alphabet are minimal instances that WeightedFSM requires.
 */
package de.dfki.tarot.nlp.graph

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scalanlp.fst.{Alphabet, Arc, Automaton}
import scalanlp.math.Semiring

class GraphTest {
  /**
   * Vertex 1 has no incoming edge and vertex 3 no outgoing one.
   */
  val g = Graph(Set(1, 2, 3), Set(Edge(1, 2, "a"), Edge(1, 3, "b"), Edge(2, 3, "c")))
  /**
   * Only zero and one are defined, which is enough for the weights these machines use.
   */
  implicit val weights: Semiring[Double] = new Semiring[Double] { val zero = 0.0; val one = 1.0 }
  implicit val chars: Alphabet[Char] = new Alphabet[Char] {}

  @Test def graphsAnswerAboutTheirEdges(): Unit = {
    assertEquals(Set(Edge(1, 3, "b"), Edge(2, 3, "c")), g.in(3))
    assertEquals(Set(Edge(1, 2, "a"), Edge(1, 3, "b")), g.out(1))
    // Only vertex 1 lacks incoming edges.
    assertEquals(Set(1), g.minVertices)
    assertEquals(Set(Edge(2, 3, "c")), g.edgesBetween(2, 3))
    assertEquals(Set("A", "B", "C"), g.mapEdges(_.toUpperCase).edges.map(_.label))
    // Maps 1 and 3 to 1 and maps 2 to 0, so the edge 1->3 becomes the loop 1->1 and 2->3 becomes
    // 0->1.
    val merged = g.mapVertices(_ % 2)
    assertEquals((Set(0, 1), Set(Edge(1, 0, "a"), Edge(1, 1, "b"), Edge(0, 1, "c"))), (merged.vertices, merged.edges))
    assertTrue(Graph.empty[Int, String].vertices.isEmpty)
  }

  @Test def lowerSemilatticesHaveOneLowestElement(): Unit = {
    // Two vertices with no edges have no single lowest element, so construction fails.
    assertThrows(classOf[IllegalArgumentException], () => LowerSemilattice(Set(1, 2), Set[Edge[Int, String]]()))
    val lattice = g.asLowerSemilattice
    assertEquals(Some(1), lattice.lowestElement)
    val labelled = LowerSemilattice(List(Edge('a', 'b', "l"))).toEdgeLabelled('x', 'y', "", _ + _)
    // Each vertex is paired with its predecessor, starting from the given pair ('x','y'), and each
    // edge label pairs the target with the original label; the first edge gets the given "".
    assertEquals(Set(Edge(('x', 'y'), ('y', 'a'), ('a', "")), Edge(('y', 'a'), ('a', 'b'), ('b', "l"))), labelled.edges)
    // An empty edge list has no lowest element.
    assertEquals(None, LowerSemilattice(Nil: List[Edge[Int, String]]).lowestElement)
  }

  @Test def weightedMachinesComeFromLatticesAndAutomata(): Unit = {
    val lattice = LowerSemilattice(List(Edge(0, 1, ('a', 0.5)), Edge(1, 2, ('b', 0.25))))
    val fsm = WeightedFSM[Double, Int, Char](lattice)
    // Lattice vertex 0 is the only initial state, with weight one.
    assertEquals(Map(0 -> 1.0), fsm.automaton.initialStateWeights)
    // Only vertex 2, which has no outgoing edge, is final.
    assertEquals((0.0, 1.0), (fsm.automaton.finalWeight(1), fsm.automaton.finalWeight(2)))
    // Converting back to a lattice yields the original edges.
    assertEquals(lattice.edges, fsm.toMinLattice.edges)
    val automaton = new Automaton[Double, Int, Char] {
      val initialStateWeights = Map(0 -> 0.3)
      def finalWeight(s: Int) = 0.7
      def edgesFrom(s: Int) = if (s == 0) Iterator(Arc(0, 1, 'a', 0.5)) else Iterator()
    }
    val consolidated = WeightedFSM(automaton).automaton
    // The start weight 0.3 becomes 1.0, and the final weight of 0.7 on every state becomes 1.0 on
    // state 1 alone.
    assertEquals(Map(0 -> 1.0), consolidated.initialStateWeights)
    assertEquals((0.0, 1.0), (consolidated.finalWeight(0), consolidated.finalWeight(1)))
    assertEquals(List(Arc(0, 1, 'a', 0.5)), consolidated.edges)
  }
}
