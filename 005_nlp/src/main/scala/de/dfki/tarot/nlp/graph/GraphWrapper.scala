/*
 * The self-type lets a Graph turn its own vertices and edges into a LowerSemilattice.
 */
package de.dfki.tarot.nlp.graph

trait GraphWrapper[V, E] {
  this : Graph[V, E] =>

  def asLowerSemilattice : LowerSemilattice[V, E] =
    LowerSemilattice(vertices, edges)
}
