/*
 * Checks both CCG integrations, the openccg packages and the ccg packages, against an OpenCCG
 * grammar resource. The tests convert logical forms to OpenCCG and back, parse word lists and
 * realise logical forms with optional scorers and n-gram models. They also run both integrations
 * as devices in a system configuration. The sees form has robot and ball, each with unique
 * delimitation. The grammar is expected to parse the passive sentence to it and realise it as both
 * the active and the passive sentence. HyloOutput prints an OpenCCG LF as compact XML, so the
 * converted form can be searched as text.
 */
package de.dfki.tarot.nlp

import java.nio.file.Files
import org.jdom.Element
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import opennlp.ccg.grammar.Grammar
import opennlp.ccg.hylo.{NominalAtom, SatOp}
import opennlp.ccg.synsem.{LF, Sign, SignScorer}
import de.dfki.tarot.core.system.AbstractSystemConfiguration
import de.dfki.tarot.nlp.lf.{BasicLogicalForm, ccg}
import de.dfki.tarot.nlp.lf.openccg.LFConversion
import de.dfki.tarot.nlp.parsing.{ccg => ccgParsing}
import de.dfki.tarot.nlp.parsing.openccg.{CCGWordSequenceParser, HasCCGPhonologicalStringParserDevice}
import de.dfki.tarot.nlp.realisation.{ccg => ccgRealisation}
import de.dfki.tarot.nlp.realisation.openccg.{CCGSurfaceRealiser, HasCCGSurfaceRealiserDevice, NgramPrecisionModelFactory}
import de.dfki.tarot.nlp.speech.{PhonologicalString, Word}

object CCGTest {
  val grammar = new Grammar(classOf[Grammar].getResource("/opennlp/ccg/grammar.xml"))
  val twice = new Grammar(classOf[CCGTest].getResource("/twice-grammar.xml"))
  val sees = BasicLogicalForm.checkedFromString(
    "@{w1:perception}(see ^ <Mood>ind ^ <Actor>(r1:thing ^ robot ^ <Delimitation>unique) ^ <Patient>(b1:thing ^ ball ^ <Delimitation>unique))")
  val hello = BasicLogicalForm.checkedFromString("@{g1:greeting}(hello)")
  val active = "the robot sees the ball".split(" ").toList
  val passive = "the ball is seen by the robot".split(" ").toList

  /** Scores each sign higher than the one before. */
  def risingScorer = new SignScorer {
    // The counter belongs to one scorer instance, so each score depends on how many signs that
    // scorer has scored before.
    var last = 0.0
    def score(sign: Sign, complete: Boolean) = { last += 1; last }
  }
}

class CCGTest {
  import CCGTest._

  class OpenCCGRobot(val ccgParserGrammar: Grammar, val ccgRealiserGrammar: Grammar) extends AbstractSystemConfiguration
    with HasCCGPhonologicalStringParserDevice with HasCCGSurfaceRealiserDevice
  class CCGRobot(val ccgParserGrammar: Grammar, val ccgRealiserGrammar: Grammar) extends AbstractSystemConfiguration
    with ccgParsing.HasCCGPhonologicalStringParserDevice with ccgRealisation.HasCCGSurfaceRealiserDevice

  @Test def logicalFormsGoToOpenCCGAndBack(): Unit = {
    val xml = HyloOutput(LFConversion.toCCG(grammar, sees))
    List("""<satop nom="w1:perception">""", """<prop name="see" />""", """<diamond mode="Mood"><prop name="ind" /></diamond>""",
      """<diamond mode="Actor"><op name="conj"><nom name="r1:thing" /><prop name="robot" />""", """<nom name="b1:thing" />""")
      .foreach(part => assertTrue(xml.contains(part), part + " in " + xml))
    // Both conversion pairs are expected to give back a form equal to sees.
    assertEquals(sees, LFConversion.fromCCG(LFConversion.toCCG(grammar, sees)))
    assertEquals(sees, ccg.fromCCG(ccg.toCCG(grammar, sees)))
  }

  @Test def unknownElementsRaiseEachPackagesConversionException(): Unit = {
    // An LF whose XML is an unrecognised box element, placed under a satisfaction operator on
    // nominal x1.
    val box = new SatOp(new NominalAtom("x1", grammar.types.getSimpleType("thing")), new LF { def toXml() = new Element("box") })
    assertThrows(classOf[de.dfki.tarot.nlp.lf.openccg.ConversionException], () => LFConversion.fromCCG(box))
    // Each package raises its own ConversionException type.
    assertThrows(classOf[de.dfki.tarot.nlp.lf.ConversionException], () => ccg.fromCCG(box))
  }

  @Test def listedSentencesParseToTheirLogicalForms(): Unit = {
    for (parser <- List(new CCGWordSequenceParser(grammar), new ccgParsing.CCGWordSequenceParser(grammar))) {
      // Each parse maps a logical form to score 0.0; ungrammatical or empty input gives an empty
      // map, and null is rejected with IllegalArgumentException.
      assertEquals(Map(sees -> 0.0), parser.allParsesFor(passive))
      assertEquals(Map(), parser.allParsesFor(List("the", "ball", "sees")))
      assertEquals(Map(), parser.allParsesFor(Nil))
      assertThrows(classOf[IllegalArgumentException], () => parser.allParsesFor(null))
    }
  }

  @Test def logicalFormsAreRealisedWithTheBestScoreOfEachWordSequence(): Unit = {
    for (realiser <- List(new CCGSurfaceRealiser(grammar), new ccgRealisation.CCGRealiser(grammar))) {
      assertEquals(Map(active -> 0.0, passive -> 0.0), realiser.allRealisationsFor(sees))
    }
    // The rising scorer returns 1.0, 2.0 and so on in call order, so the expected 2.0 is the
    // higher of two scores given to the same words.
    assertEquals(Map(List("hello") -> 2.0), new CCGSurfaceRealiser(twice, risingScorer).allRealisationsFor(hello))
    assertEquals(Map(List("hello") -> 2.0), new ccgRealisation.CCGRealiser(twice, risingScorer).allRealisationsFor(hello))
  }

  @Test def ngramModelsRankTheRealisations(): Unit = {
    val passiveModel = NgramPrecisionModelFactory.fromIterator(Iterator("", " the ball is seen by the robot "))
    // A model built from the passive sentence makes the passive realisation the best one.
    assertEquals(Some(passive), new CCGSurfaceRealiser(grammar, passiveModel).bestRealisationFor(sees))
    val file = Files.createTempFile("targets", ".txt")
    Files.write(file, "the robot sees the ball\n".getBytes("UTF-8"))
    // The same kind of model, read from a temporary UTF-8 file holding the active sentence, makes
    // the active realisation the best one.
    val activeModel = NgramPrecisionModelFactory.fromURL(file.toUri.toURL, "UTF-8")
    assertEquals(Some(active), new ccgRealisation.CCGRealiser(grammar, activeModel).bestRealisationFor(sees))
  }

  @Test def configuredDevicesParseAndRealise(): Unit = {
    for (robot <- List(new OpenCCGRobot(grammar, grammar), new CCGRobot(grammar, grammar))) {
      robot.start()
      // Each request returns an Either; right.get takes the action, and result.get blocks on its
      // Future.
      val parses = robot.phonologicalStringParser.parse(PhonologicalString(active.map(Word))).right.get.result.get
      assertEquals(Map(sees -> 0.0), parses)
      val realisations = robot.surfaceRealiser.realise(sees).right.get.result.get
      // Realisations come back keyed by phonological strings, so the expected word lists are
      // wrapped as Word sequences before comparing.
      assertEquals(Set(active, passive).map(ws => PhonologicalString(ws.map(Word))), realisations.keySet)
      robot.stop()
    }
  }
}

object HyloOutput {
  def apply(lf: LF) = new org.jdom.output.XMLOutputter(org.jdom.output.Format.getCompactFormat()).outputString(lf.toXml())
}
