package de.dfki.tarot.nlp.realisation

import de.dfki.tarot.nlp.lf._
import de.dfki.tarot.util._

/**
 * Binds all four type parameters to String, with BasicState and BasicLogicalForm.
 */
trait BasicSurfaceRealiser extends SurfaceRealiser[String, String, String, String, BasicState, BasicLogicalForm]{
  
  @JavaAPI def allRealisationsFor(lf :BasicLogicalForm): Map[List[String], Double]
  
  // re-declared here so the annotation applies to the concrete logical form type
  @JavaAPI override def bestRealisationFor(lf :BasicLogicalForm): Option[List[String]] = super.bestRealisationFor(lf)
  
}
