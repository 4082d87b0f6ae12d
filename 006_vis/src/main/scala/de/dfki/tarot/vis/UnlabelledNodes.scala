package de.dfki.tarot.vis

import com.mxgraph.util.mxConstants

/** mixin to draw nodes as small ellipses without labels */
trait UnlabelledNodes[V,E] {
  this: DirectedGraphVisualisation[V,E] =>
  val nodeSize = 24
  // lazy, since the superclass constructor registers a nodeStyle taken from it
  lazy val defaultNodeStyle = Map(
    mxConstants.STYLE_SHAPE -> "ellipse",
    mxConstants.STYLE_FILLCOLOR -> "#ff6060",
    mxConstants.STYLE_STROKECOLOR -> "black",
    mxConstants.STYLE_OPACITY -> "100",
    mxConstants.STYLE_FONTCOLOR -> "black",
    mxConstants.STYLE_SPACING_TOP -> "3"
  )
  val nodeLabel = (v: V) => ""
  /**
   * Equal width and height make each ellipse a circle nodeSize across, with no label.
   */
  val nodeDimensions = (v: V) => (nodeSize, nodeSize)
}
