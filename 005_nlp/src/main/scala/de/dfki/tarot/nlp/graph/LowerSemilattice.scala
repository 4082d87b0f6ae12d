package de.dfki.tarot.nlp.graph

import de.dfki.tarot.nlp.graph.Graph.GraphImpl

object LowerSemilattice{
  private[graph] class LowerSemilatticeImpl[V, E](vertices: Set[V], edges: Set[Edge[V,E]])
    extends GraphImpl[V, E](vertices, edges) with LowerSemilattice[V, E]

  def apply[V, E](vertices: Iterable[V], edges: Iterable[Edge[V,E]]): LowerSemilattice[V, E] =
    new LowerSemilatticeImpl(vertices.toSet, edges.toSet)
  def apply[V, E](edges: Iterable[Edge[V,E]]): LowerSemilattice[V, E] =
    // Vertices that are in no edge are dropped.
    apply(Graph.verticesInEdges(edges), edges)
}
/**
  * a graph where every pair of vertices has a unique infimum
  *
  * @tparam V type of vertices
  * @tparam E type of edge labels
  */
trait LowerSemilattice[V, E] extends Graph[V, E]{
  // Runs after the GraphImpl constructor, so minVertices sees the given edges; throws
  // IllegalArgumentException when two or more vertices are minimal.
  require({isLowerSemilattice}, "graph is not a min lattice")

  final protected def isLowerSemilattice:Boolean = {
    // Only counts minimal vertices; an empty graph passes.
    return minVertices.size < 2
  }

  /**
    * computes the lowest element
    * @return an element without any other element below
    */
  def lowestElement:Option[V] = {
    val it = this.minVertices.iterator
    if (it.hasNext) Some(it.next()) else None
  }

  override def mapEdges[L1](f: (E) => L1): LowerSemilattice[V, L1] =
    super.mapEdges(f).asLowerSemilattice

  override def mapVertices[V1](f: (V) => V1): LowerSemilattice[V1, E] =
    super.mapVertices(f).asLowerSemilattice

  private def pushLabelsToEdges(combine: (E,E) => E): LowerSemilattice[(V,V), (V,E)] = {
    val newEdges = for (
      v <- vertices;
      Edge(from, _, label) <- in(v);
      Edge(_, e, label1) <- out(v)
    )
      yield new Edge(from -> v, v -> e, (e, combine(label, label1)))

    LowerSemilattice[(V,V),(V,E)](newEdges)
  }
  def toEdgeLabelled(v0: V, v1: V, zeroE: E, combine: (E,E) => E): LowerSemilattice[(V,V), (V,E)] = {
    lowestElement match {
      case None => //empty graph
        LowerSemilattice[(V,V), (V,E)](Nil)
      case Some(x) => //every other graph
        // Example: with x = a and edge a->b labelled l, the result has edges (v0,v1)->(v1,a)
        // labelled (a, combine(zeroE, zeroE)) and (v1,a)->(a,b) labelled (b, combine(zeroE, l)).
        LowerSemilattice[V, E](
          edges + Edge(v0, v1, zeroE) + Edge(v1, x, zeroE)
        ).pushLabelsToEdges(combine)
    }
  }
}
