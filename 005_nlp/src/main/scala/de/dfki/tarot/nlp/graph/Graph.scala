/*
 * Directed labelled graphs held as two sets, vertices and edges, built through the companion's
 * apply or empty. Each query filters the whole edge set on every call, and the map methods build a
 * new graph instead of changing this one.
 */
package de.dfki.tarot.nlp.graph

object Graph {
  // Collects the endpoints of all non-null edges, sources first, then targets.
  def verticesInEdges[V, E](edges : Iterable[Edge[V, E]]) : Iterable[V] = {
    val (us, vs) = edges
      .filter(_ != null)
      .map(e => (e.from, e.to))
      .unzip
    us ++ vs
  }

  private [graph] class GraphImpl[V, E](val vertices : Set[V], val edges : Set[Edge[V, E]]) extends Graph[V, E]
  /**
   * Edge endpoints are not checked against the vertex set.
   */
  def apply[V, E](vertices : Set[V], edges : Set[Edge[V, E]]) : Graph[V, E] =
    new GraphImpl(vertices, edges)
  def empty[V, E] : Graph[V, E] = Graph(Set.empty[V], Set.empty[Edge[V, E]])
}

trait Graph[V, E] extends GraphWrapper[V, E] {
  val edges : Set[Edge[V, E]]
  val vertices : Set[V]

  def in(v : V) : Set[Edge[V, E]] =
    edges.filter(_.to == v)

  def out(v : V) : Set[Edge[V, E]] =
    edges.filter(_.from == v)

  /**
   * A vertex with a self-loop has an incoming edge, so it is left out.
   */
  def minVertices : Set[V] =
    vertices.filter(in(_).isEmpty)

  def edgesBetween(u : V, v : V) : Set[Edge[V, E]] =
    out(u).filter(e => e.to == v)

  def mapEdges[E1](f : E => E1) : Graph[V, E1] =
    Graph(vertices, edges.map(e => Edge(e.from, e.to, f(e.label))))

  def mapVertices[V1](f : V => V1) : Graph[V1, E] =
    // If f sends two vertices to one, edges that become equal merge in the set.
    Graph(vertices.map(f), edges.map(e => Edge(f(e.from), f(e.to), e.label)))
}
