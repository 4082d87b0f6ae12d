/*
 * Checks the JGraphX views. A logical-form view shows a vertex per state and an edge per relation,
 * and in a plain graph view each new graph replaces the old one. Assigning a layout moves the
 * cells. The helpers read the cells under the graph's default parent, along with their labels and
 * positions.
 */
package de.dfki.tarot.vis

import com.mxgraph.model.mxCell
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.nlp.graph.{Edge, Graph}
import de.dfki.tarot.nlp.lf.{BasicLogicalForm, BasicState}
import de.dfki.tarot.vis.JGraphXComponent.Layout._

class VisualisationTest {
  /**
   * A logical-form view with HTML labels sized to their text and with rounded edges.
   */
  class LogicalForms extends LogicalFormVisualisation[String, String, String, String, BasicState]
    with AutosizedLabelledNodes[(String, BasicState), String] with RoundedEdges[(String, BasicState), String]

  /**
   * A graph view with unlabelled nodes and default edge styles; each edge label is the edge value
   * itself.
   */
  class Dots extends DirectedGraphVisualisation[Int, String] with UnlabelledNodes[Int, String] with DefaultEdges[Int, String] {
    lazy val nodeStyle = defaultNodeStyle
    lazy val edgeStyle = defaultEdgeStyle
    val edgeLabel = (e: String) => e
  }

  /**
   * The vertices or edges under the default parent, cast to mxCell.
   */
  def cells(view: JGraphXComponent, edges: Boolean) = {
    val graph = view.peer.getGraph
    val parent = graph.getDefaultParent
    (if (edges) graph.getChildEdges(parent) else graph.getChildVertices(parent)).toList.map(_.asInstanceOf[mxCell])
  }
  def labels(view: JGraphXComponent, edges: Boolean) = cells(view, edges).map(_.getValue.toString).toSet
  def position(view: JGraphXComponent, label: String) =
    // The top-left corner of the vertex with this label; get throws if no vertex has it.
    cells(view, false).find(_.getValue == label).map(c => (c.getGeometry.getX, c.getGeometry.getY)).get

  @Test def logicalFormsShowAVertexPerStateAndAnEdgePerRelation(): Unit = {
    val view = new LogicalForms
    val see = BasicState.newBuilder("action").setProposition("see").addFeature("Mood", "ind").addRelation("Patient", "x2").build
    view.logicalForm = Some(BasicLogicalForm.newBuilder.addState("x2", BasicState.newBuilder("thing").build).addState("x1", see).setRoot("x1").build)
    // Each label shows the nominal and sort in italics, then the proposition in bold or "(no
    // proposition)", then the features as name = value.
    assertEquals(Set("<i>x1:action</i><br /><b>see</b><br /><i>Mood</i> = ind", "<i>x2:thing</i><br />(no proposition)"), labels(view, false))
    assertEquals(Set("Patient"), labels(view, true))
    assertTrue(cells(view, false).forall(_.getStyle == "NODE"))
    assertTrue(view.htmlLabels)
    val (top, bottom) = (position(view, labels(view, false).find(_.contains("x1")).get), position(view, labels(view, false).find(_.contains("x2")).get))
    // The default layout is hierarchical from the north, so the root x1 sits above x2.
    assertTrue(top._2 < bottom._2, "hierarchical from the north: " + top + " above " + bottom)
    view.logicalForm = None
    // Clearing the form removes every vertex and edge.
    assertEquals((Nil, Nil), (cells(view, false), cells(view, true)))
  }

  @Test def graphsReplaceWhatWasShownAndNeedTheirEdgesEnds(): Unit = {
    val view = new Dots
    view.graph = Graph(Set(1, 2, 3), Set(Edge(1, 2, "a")))
    view.graph = Graph(Set(4, 5), Set(Edge(4, 5, "b")))
    // The first graph's three vertices are gone; only 4 and 5 remain.
    assertEquals(2, cells(view, false).size)
    assertEquals(Set("b"), labels(view, true))
    assertTrue(cells(view, true).forall(_.getStyle.startsWith("EDGE")))
    // Unlabelled nodes have the fixed width 24.
    assertEquals(Set(24.0), cells(view, false).map(_.getGeometry.getWidth).toSet)
    // The edge refers to vertex 2, which the graph lacks, so assigning the graph throws.
    assertThrows(classOf[NoSuchElementException], () => view.graph = Graph(Set(1), Set(Edge(1, 2, "c"))))
  }

  @Test def assigningALayoutLaysTheCellsOutAgain(): Unit = {
    val view = new LogicalForms
    view.logicalForm = Some(BasicLogicalForm.checkedFromString("@{x1:a}(p ^ <R>(x2:b ^ q))"))
    def cellsOf(nom: String) = position(view, labels(view, false).find(_.contains(nom + ":")).get)
    view.layout = Hierarchical(CardinalDirection.West)
    // From the west the root lies left of its dependent, from the south it lies below, and the
    // compact tree puts it to the left again.
    assertTrue(cellsOf("x1")._1 < cellsOf("x2")._1)
    view.layout = Hierarchical(CardinalDirection.South)
    assertTrue(cellsOf("x1")._2 > cellsOf("x2")._2)
    view.layout = CompactTree()
    assertTrue(cellsOf("x1")._1 < cellsOf("x2")._1)
    // HTML labels can still be switched off after the form is shown.
    view.htmlLabels = false
    assertFalse(view.htmlLabels)
  }
}
