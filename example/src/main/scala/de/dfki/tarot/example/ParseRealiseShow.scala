/*
 * Builds a system with a clock and OpenCCG parser and realiser devices that share one grammar. It
 * runs each device's action to its result on the main thread, then hands the first logical form to
 * a Swing frame on the event dispatch thread. The main thread waits on a latch that the frame's
 * close operation releases. The system is stopped either after the frame is disposed or right
 * after an empty parse.
 */
package de.dfki.tarot.example

import java.util.concurrent.CountDownLatch
import scala.swing.{Dimension, Frame, Swing}

import opennlp.ccg.grammar.Grammar
import de.dfki.tarot.core.system.AbstractSystemConfiguration
import de.dfki.tarot.io.time.javase.HasSystemClockDevice
import de.dfki.tarot.nlp.lf.BasicState
import de.dfki.tarot.nlp.parsing.openccg.HasCCGPhonologicalStringParserDevice
import de.dfki.tarot.nlp.realisation.openccg.HasCCGSurfaceRealiserDevice
import de.dfki.tarot.nlp.speech.{PhonologicalString, Word}
import de.dfki.tarot.vis.{AutosizedLabelledNodes, LogicalFormVisualisation, RoundedEdges}

/**
 * Parses the sentence given on the command line, realises its first logical form again and shows
 * that form in a frame; the system stops when the frame is closed.
 */
object ParseRealiseShow {

  /**
   * Both grammar vals are set at construction, and main passes the same grammar twice.
   */
  class Robot(val ccgParserGrammar: Grammar, val ccgRealiserGrammar: Grammar) extends AbstractSystemConfiguration
    with HasSystemClockDevice with HasCCGPhonologicalStringParserDevice with HasCCGSurfaceRealiserDevice

  def main(args: Array[String]) {
    // Loads the grammar from a classpath resource.
    val grammar = new Grammar(classOf[Grammar].getResource("/opennlp/ccg/grammar.xml"))
    val robot = new Robot(grammar, grammar)
    robot.start()
    // Joins all arguments and splits them on whitespace, dropping empty pieces, so the single
    // argument "a  b" and the two arguments a and b give the same words.
    val words = args.mkString(" ").split("\\s+").filter(_.nonEmpty).toList
    val parses = robot.phonologicalStringParser.parse(PhonologicalString(words.map(Word))).right.get.result.get
    // Without a parse there is nothing to realise or show, so the system stops and main returns.
    if (parses.isEmpty) {
      println("no logical form for \"%s\"".format(words.mkString(" ")))
      robot.stop()
      return
    }
    parses.keys.foreach(lf => println("logical form: " + lf))
    // This is the first key in the map's iteration order, not necessarily the best-scored one.
    val lf = parses.keys.head
    val realisations = robot.surfaceRealiser.realise(lf).right.get.result.get
    // Realisations are printed from the highest score to the lowest.
    for ((phonologicalString, score) <- realisations.toList.sortBy(-_._2))
      println("realisation (score %.2f): %s".format(score, phonologicalString.words.map(_.normalisedForm).mkString(" ")))

    // Released once the frame closes.
    val closed = new CountDownLatch(1)
    Swing.onEDT {
      val view = new LogicalFormVisualisation[String, String, String, String, BasicState]
        with AutosizedLabelledNodes[(String, BasicState), String] with RoundedEdges[(String, BasicState), String]
      view.logicalForm = Some(lf)
      new Frame {
        title = words.mkString(" ")
        contents = view
        size = new Dimension(640, 480)
        // Replaces the default close behaviour: it disposes the frame and then releases the latch.
        override def closeOperation() {
          dispose()
          closed.countDown()
        }
        visible = true
      }
    }
    // Blocks main until the frame is closed, then stops the system.
    closed.await()
    robot.stop()
  }
}
