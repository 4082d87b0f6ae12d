/*
 * Shows a logical form as a directed graph. Assigning logicalForm stores the form and rebuilds the
 * inherited graph from it, with nominal/state pairs as vertices and state relations as edges. Node
 * labels are HTML built from the nominal, sort, proposition and features. Edge labels are the
 * modality's string, laid out hierarchically towards north.
 */
package de.dfki.tarot.vis

import de.dfki.tarot.nlp.lf.{State, LogicalForm}
import de.dfki.tarot.nlp.graph._

/** visualises a (possibly underspecified) logical form */
abstract class LogicalFormVisualisation[P,M,N,S,St <: State[P,M,N,S,St]]
  extends DirectedGraphVisualisation[(N,St),M]() {

  private var currentLF: Option[LogicalForm[P,M,N,S,St]] = None

  layout = JGraphXComponent.Layout.Hierarchical(JGraphXComponent.Layout.CardinalDirection.North)
  htmlLabels = true

  def logicalForm = currentLF
  def logicalForm_=(maybeLF: Option[LogicalForm[P,M,N,S,St]]) {
    currentLF = maybeLF
    maybeLF match {
      case Some(lf) => {
        // Turning the pairs into a set drops duplicates, so each distinct nominal/state pair
        // becomes one vertex.
        val vertices = lf.at.toList.toSet
        val edges =
          // A relation r gives an edge labelled r._1, pointing to target nominal r._2 paired with
          // its state from lf.at.
          for ((nom,s) <- vertices;
               r <- s.relations)
          yield new Edge[(N,St),M]((nom, s), (r._2, lf.at(r._2)), r._1)
        graph = LowerSemilattice[(N,St),M](vertices, edges)
      }
      case None =>
        // With None, an empty graph replaces the old one, so nothing is shown.
        graph = Graph.empty[(N,St),M]
    }
  }

  /** generates an HTML label for elementary states of a logical form */
  val nodeLabel = (st: (N,St)) => {

    val featureLines = for ((m,p) <- st._2.features.toList) yield "<i>%s</i> = %s".format(m, p)

    val lines = List(
      "<i>%s:%s</i>".format(st._1, st._2.sort),
      st._2.proposition match {
        case Some(p) => "<b>%s</b>".format(p)
        case _ => "(no proposition)"
      }
    ) ++ featureLines

    lines.mkString("<br />")
  }

  /** generates labels for edges (modalities) of a logical form */
  val edgeLabel = (l: M) => l.toString
}
