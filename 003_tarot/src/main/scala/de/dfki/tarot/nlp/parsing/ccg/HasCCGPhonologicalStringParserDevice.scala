/*
 * Mixin that provides the phonological string parser device by wrapping this package's
 * CCGWordSequenceParser, which turns OpenCCG parses into logical forms through ccg.fromCCG.
 */
package de.dfki.tarot.nlp.parsing.ccg

import de.dfki.tarot.nlp.parsing.AbstractPhonologicalStringParserDevice
import de.dfki.tarot.nlp.parsing.PhonologicalStringParserDevice
import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.BasicState
import opennlp.ccg.grammar.Grammar
import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.nlp.parsing.HasBasicPhonologicalStringParserDevice

/**
 * Provides a phonological string parser device that parses with a CCG word sequence parser
 * over the configured grammar.
 */
trait HasCCGPhonologicalStringParserDevice extends HasBasicPhonologicalStringParserDevice {
  this: SystemConfiguration =>

  /**
   * Must be supplied by the configuration. Because phonologicalStringParser is a strict val set
   * while this trait initialises, a grammar set later in a class body is still null here, and the
   * parser's require fails.
   */
  val ccgParserGrammar:Grammar
  
  val phonologicalStringParser : PhonologicalStringParserDevice[String, String, String, String, BasicState, BasicLogicalForm] =
    deviceOf(classOf[PhonologicalStringParserDevice[String, String, String, String, BasicState, BasicLogicalForm]]) {
      new AbstractPhonologicalStringParserDevice(new CCGWordSequenceParser(ccgParserGrammar))
  }
}
