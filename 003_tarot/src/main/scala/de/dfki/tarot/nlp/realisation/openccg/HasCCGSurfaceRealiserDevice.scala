/*
 * Builds the system's surface-realiser device from an OpenCCG grammar that the concrete
 * configuration supplies, replacing the inherited realiser.
 */
package de.dfki.tarot.nlp.realisation.openccg

import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.BasicState
import de.dfki.tarot.nlp.realisation.AbstractSurfaceRealiserDevice
import de.dfki.tarot.nlp.realisation.SurfaceRealiserDevice
import de.dfki.tarot.nlp.realisation.HasBasicSurfaceRealiserDevice
import de.dfki.tarot.core.system.SystemConfiguration
import opennlp.ccg.grammar.Grammar

trait HasCCGSurfaceRealiserDevice extends HasBasicSurfaceRealiserDevice {
  this: SystemConfiguration =>
  
  /**
   * Must already be non-null when this trait initialises, because the CCGSurfaceRealiser
   * constructor rejects a null grammar.
   */
  val ccgRealiserGrammar: Grammar

  override 
  val surfaceRealiser = 
    // Uses the one-argument constructor, so realisations are ranked with SignScorer.nullScorer.
    deviceOf(classOf[SurfaceRealiserDevice[String, String, String, String, BasicState, BasicLogicalForm]],
      new AbstractSurfaceRealiserDevice(new CCGSurfaceRealiser(ccgRealiserGrammar)))
}
