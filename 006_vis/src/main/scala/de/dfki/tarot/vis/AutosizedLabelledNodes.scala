/*
 * Supplies node styling for a DirectedGraphVisualisation: grey rectangles whose size is fitted to
 * their label text.
 */
package de.dfki.tarot.vis
import com.mxgraph.util.mxConstants

trait AutosizedLabelledNodes[V, E] { _ : DirectedGraphVisualisation[V, E] =>
  /**
   * Lazy because the superclass constructor registers nodeStyle before this trait's strict vals
   * are set.
   */
  lazy val nodeStyle = Map(
    mxConstants.STYLE_SHAPE         -> "rectangle",
    mxConstants.STYLE_FILLCOLOR     -> "#e4e4e4",
    mxConstants.STYLE_STROKECOLOR   -> "black",
    mxConstants.STYLE_OPACITY       -> "100",
    mxConstants.STYLE_FONTCOLOR     -> "black",
    mxConstants.STYLE_SPACING       -> "5",
    mxConstants.STYLE_FONTSIZE      -> "12",
    mxConstants.STYLE_AUTOSIZE      -> "true"
  )

  val nodeDimensions: V => (Int, Int) = _ => (70, 30)
}
