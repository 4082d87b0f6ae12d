/*
 * Wraps a JGraphX mxGraphComponent as a Scala Swing component and arranges its graph with a
 * swappable layout. A layout is held as a factory from mxGraph to layout, so a new layout object
 * is built on every run. The companion provides compact-tree and hierarchical factories, and the
 * compact tree is the default. Assigning layout reruns it at once.
 */
package de.dfki.tarot.vis

import javax.swing.SwingConstants
import scala.swing.Component
import com.mxgraph.swing.mxGraphComponent
import com.mxgraph.view.mxGraph
import com.mxgraph.layout.{mxIGraphLayout, mxCompactTreeLayout}
import com.mxgraph.layout.hierarchical.mxHierarchicalLayout

object JGraphXComponent {

  object Layout {

    // ids match the javax.swing.SwingConstants orientations expected by mxHierarchicalLayout
    object CardinalDirection extends Enumeration {
      val North = Value(SwingConstants.NORTH)
      val East = Value(SwingConstants.EAST)
      val South = Value(SwingConstants.SOUTH)
      val West = Value(SwingConstants.WEST)
    }

    object CompactTree {
      def apply(): mxGraph => mxCompactTreeLayout = { g: mxGraph =>
        val layout = new mxCompactTreeLayout(g)
        layout.setNodeDistance(60)
        layout.setResetEdges(true)
        layout.setResizeParent(false)
        layout
      }
    }

    object Hierarchical {
      def apply(growingFrom: CardinalDirection.Value): mxGraph => mxHierarchicalLayout = { g: mxGraph =>
        // The direction's id is passed as the layout's orientation, so the hierarchy grows from
        // that side.
        val layout = new mxHierarchicalLayout(g, growingFrom.id)
        layout.setParallelEdgeSpacing(75)
        layout
      }
    }
  }
}

class JGraphXComponent(graph0: mxGraph) extends Component {

  def this() = this(new mxGraph())

  /**
   * Lazy so the peer is built on first access, around the mxGraph given to the constructor.
   */
  override lazy val peer = new mxGraphComponent(graph0) with SuperMixin

  private var currentLayoutFactory: mxGraph => mxIGraphLayout = JGraphXComponent.Layout.CompactTree()

  def layout =
    currentLayoutFactory

  def layout_= (layoutFactory: mxGraph => mxIGraphLayout): Unit = {
    currentLayoutFactory = layoutFactory
    updateLayout()
  }

  def updateLayout(): Unit = {

    val graph = peer.getGraph()
    graph.getModel().beginUpdate()
    try {
      currentLayoutFactory(graph).execute(graph.getDefaultParent())
    } finally {
      graph.getModel().endUpdate()
    }
  }

  def htmlLabels: Boolean =
    peer.getGraph().isHtmlLabels()

  def htmlLabels_=(setTo: Boolean) =
    peer.getGraph().setHtmlLabels(setTo)
}
