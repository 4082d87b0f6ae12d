package de.dfki.tarot.nlp.parsing.openccg

import de.dfki.tarot.nlp.parsing.AbstractPhonologicalStringParserDevice
import de.dfki.tarot.nlp.parsing.PhonologicalStringParserDevice
import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.BasicState
import opennlp.ccg.grammar.Grammar
import de.dfki.tarot.nlp.parsing.HasBasicPhonologicalStringParserDevice
import de.dfki.tarot.core.system.SystemConfiguration

/**
 * Provides a phonological string parser device that parses with a CCG word sequence parser
 * over the configured grammar.
 */
trait HasCCGPhonologicalStringParserDevice extends HasBasicPhonologicalStringParserDevice {
  // Only a SystemConfiguration can mix this in, since the device is registered through its
  // deviceOf.
  this: SystemConfiguration =>

  val ccgParserGrammar:Grammar
  
  /**
   * Built with the openccg-package CCGWordSequenceParser, which converts each parse through
   * LFConversion.fromCCG. The grammar must already be set when this trait initialises, or the
   * parser's null check throws.
   */
  val phonologicalStringParser : PhonologicalStringParserDevice[String, String, String, String, BasicState, BasicLogicalForm] =
    deviceOf(classOf[PhonologicalStringParserDevice[String, String, String, String, BasicState, BasicLogicalForm]]) {
      new AbstractPhonologicalStringParserDevice(new CCGWordSequenceParser(ccgParserGrammar))
  }
}
