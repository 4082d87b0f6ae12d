package de.dfki.tarot.nlp.realisation.openccg

import scala.collection.JavaConversions.asScalaBuffer

import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.openccg.LFConversion.toCCG
import de.dfki.tarot.nlp.realisation.BasicSurfaceRealiser

import opennlp.ccg.grammar.Grammar
import opennlp.ccg.realize.Realizer
import opennlp.ccg.synsem.LF
import opennlp.ccg.synsem.SignScorer

/** 
 *  Surface realiser using the OpenCCG system.
 *
 */
class CCGSurfaceRealiser(val grammar: Grammar, val scorer: SignScorer) extends BasicSurfaceRealiser {
  require(grammar != null, "grammar must not be null")
  require(scorer != null, "scorer must not be null")
  
  def this(grammar: Grammar) {
    this(grammar, SignScorer.nullScorer)
  }
   
  /**
   * Built once per instance and reused by every call below.
   */
  protected val realiser = new Realizer(grammar)
   
  protected
  def allCCGRealisationsFor(lf: LF): Map[List[String], Double] = {

    // This call fills the chart, so realize must run before getChart.
    realiser.realize(lf, scorer)
    val chart = realiser.getChart
    assert(chart != null)
    
    val scoredWordSeqs: List[Tuple2[List[String], Double]] = 
      // Several edges can yield the same words, so this list may hold repeats.
      chart.bestEdges.toList.map { e =>
        val words = e.getSign.getWords.toList.map(word => word.getForm)
        (words, e.score)
      }
    
    // keep the best score for each distinct word sequence
    scoredWordSeqs
    .groupBy(_._1)
    .mapValues { list => list.map(_._2).max }
  }

  /**
   * Generates verbalisations for the logical form provided, each
   * mapped to its best score. Every verbalisation encodes not only
   * the words, but also their order.
   */
  def allRealisationsFor(lf: BasicLogicalForm): Map[List[String], Double] = {
    require(lf != null, "input logical form must not be null")
    // The logical form is converted against the same grammar the realiser was built with.
    val clf = toCCG(grammar, lf)
    assert(clf != null)
    allCCGRealisationsFor(clf)
  }
}
