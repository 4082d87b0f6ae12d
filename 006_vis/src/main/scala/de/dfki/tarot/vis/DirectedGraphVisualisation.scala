/*
 * Renders a Graph into the JGraphX component, with subclasses supplying styles, sizes and labels
 * that are registered as named cell styles at construction. Assigning graph clears all cells,
 * inserts one vertex cell per vertex and joins edges between the matching cells in one model
 * update, then lays out and records the graph.
 */
package de.dfki.tarot.vis

import scala.collection.JavaConversions._
import com.mxgraph.view.{mxStylesheet, mxGraph}

import de.dfki.tarot.nlp.graph.Graph

abstract class DirectedGraphVisualisation[V, E] extends JGraphXComponent {

  protected val nodeStyleName = "NODE"
  protected val linkStyleName = "EDGE"
  val nodeStyle: Map[String, String]
  val edgeStyle: Map[String, String]
  val nodeDimensions: V => (Int, Int)
  val nodeLabel: V => String
  val edgeLabel: E => String

  protected def peerGraph: mxGraph =
    peer.getGraph()

  val stylesheet: mxStylesheet = peerGraph.getStylesheet()
  // Runs during construction, so nodeStyle and edgeStyle must already be available here, which is
  // why mixins define them lazily.
  stylesheet.putCellStyle(nodeStyleName, nodeStyle)
  stylesheet.putCellStyle(linkStyleName, edgeStyle)

  protected def addState(graph: mxGraph, parent: AnyRef, v: V): AnyRef = {
    val label = nodeLabel(v)
    val dim = nodeDimensions(v)

    val addedNode = graph.insertVertex(parent, null, label, 0d, 0d, dim._1, dim._2, nodeStyleName)
    if (graph.isAutoSizeCell(addedNode)) graph.updateCellSize(addedNode)
    addedNode
  }

  protected def addLink(graph: mxGraph, parent: AnyRef, e: E, from: AnyRef, to: AnyRef): AnyRef =
    graph.insertEdge(parent, null, edgeLabel(e), from, to, linkStyleName)

  private var currentGraph: Graph[V, E] = Graph.empty
  def graph: Graph[V, E] =
    currentGraph

  def graph_= (g: Graph[V, E]): Unit = {

    peerGraph.getModel().beginUpdate();
    val parent = peerGraph.getDefaultParent
    try {
      peerGraph.removeCells(peerGraph.getChildCells(peerGraph.getDefaultParent, true, true))
      // Edges look up their endpoint cells in this map, so an edge endpoint missing from vertices
      // throws.
      val vs = g.vertices.map{ v => v -> addState(peerGraph, parent, v) }.toMap

      g.edges.filter(_ != null).foreach{ edge =>
        addLink(peerGraph, parent, edge.label, vs(edge.from), vs(edge.to))
      }

    } finally {
      peerGraph.getModel().endUpdate();
      updateLayout()
      currentGraph = g
    }
  }
}
