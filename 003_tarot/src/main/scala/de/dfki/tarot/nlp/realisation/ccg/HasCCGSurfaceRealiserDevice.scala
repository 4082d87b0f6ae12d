/*
 * Registers, under the surface-realiser device type, a device wrapping a CCG realiser built from a
 * grammar the mixing configuration must supply.
 */
package de.dfki.tarot.nlp.realisation.ccg

import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.nlp.realisation.AbstractSurfaceRealiserDevice
import de.dfki.tarot.nlp.realisation.HasBasicSurfaceRealiserDevice
import opennlp.ccg.grammar.Grammar

trait HasCCGSurfaceRealiserDevice extends HasBasicSurfaceRealiserDevice {
  this: SystemConfiguration =>

  val ccgRealiserGrammar: Grammar

  /**
   * This val reads ccgRealiserGrammar while the trait initialises, so that grammar must be set by
   * then, for example as a def, lazy val or early definition.
   */
  val surfaceRealiser = deviceOf(
    classOf[SurfaceRealiserDeviceType],
    new AbstractSurfaceRealiserDevice(new CCGRealiser(ccgRealiserGrammar)))

}
