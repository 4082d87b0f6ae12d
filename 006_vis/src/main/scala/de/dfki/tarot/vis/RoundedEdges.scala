/*
 * Mixin for a DirectedGraphVisualisation that sets the edge style: black strokes at opacity 20
 * with rounded corners, black label text and top spacing 2.
 */
package de.dfki.tarot.vis

import com.mxgraph.util.mxConstants

/** mixin to draw edges with rounded corners */
trait RoundedEdges[V,E] {
  this: DirectedGraphVisualisation[V,E] =>

  lazy val edgeStyle = Map(
    mxConstants.STYLE_STROKECOLOR -> "black",
    mxConstants.STYLE_OPACITY -> "20",
    mxConstants.STYLE_FONTCOLOR -> "black",
    mxConstants.STYLE_SPACING_TOP -> "2",
    mxConstants.STYLE_ROUNDED -> "true"
  )
}
