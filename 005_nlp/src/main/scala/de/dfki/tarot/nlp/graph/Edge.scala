/*
 * A directed edge between two vertices that carries a label; equality is structural.
 */
package de.dfki.tarot.nlp.graph

case class Edge[V, E](from : V, to : V, label : E)
