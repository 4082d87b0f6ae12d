package de.dfki.tarot.vis
import com.mxgraph.util.mxConstants

trait DefaultEdges[V, E] { _ : DirectedGraphVisualisation[V, E] =>
  /**
   * Its name differs from edgeStyle, so it is used only if a subclass assigns it there. Lazy, since
   * the superclass constructor registers edgeStyle before this trait's strict vals are set.
   */
  lazy val defaultEdgeStyle = Map(
    mxConstants.STYLE_STROKECOLOR   -> "black",
    mxConstants.STYLE_OPACITY       -> "20",
    mxConstants.STYLE_FONTCOLOR     -> "black",
    mxConstants.STYLE_SPACING_TOP   -> "2"
  )
}
