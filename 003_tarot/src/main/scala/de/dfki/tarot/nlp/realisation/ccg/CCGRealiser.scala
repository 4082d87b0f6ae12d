package de.dfki.tarot.nlp.realisation.ccg

import scala.collection.JavaConversions.asScalaBuffer
import scala.collection.mutable

import opennlp.ccg.grammar.Grammar
import opennlp.ccg.realize.Realizer
import opennlp.ccg.synsem.LF
import opennlp.ccg.synsem.Sign
import opennlp.ccg.synsem.SignScorer

import de.dfki.tarot.nlp.realisation.BasicSurfaceRealiser

import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.ccg.toCCG

import CCGRealiser.signToWordSequence
import CCGRealiser.simplifyScored

/**
 * A [[BasicSurfaceRealiser]] that produces surface forms using OpenCCG.
 */
class CCGRealiser(val grammar:Grammar, val scorer:SignScorer) extends BasicSurfaceRealiser {

  protected val realiser = new Realizer(grammar)

  /**
   * Convenience constructor that sets the scorer to OpenCCG's null scorer.
   */
  def this(grammar:Grammar) = {
    this(grammar, SignScorer.nullScorer)
  }

  def getAllCCGRealisationsFor(lf:LF) : Map[List[String], Double] = {

    /*
     * Realise the logical form and collect the best edges of the resulting chart.
     */
    realiser.realize(lf, scorer)
    // The chart holds the result of the realize call above, so these two steps must stay in this
    // order.
    val chart = realiser.getChart
    assert(chart != null)

    /*
     * To obtain the list of scored realisations, we first convert the list of
     * generated signs to a list of words (as strings), attaching the respective
     * score as well. After that, we simplify (i.e. remove duplicates) using max.
     */
    val scoredWordSeqs =
      // Different derivations can yield the same word sequence, so this list may hold duplicates
      // with different scores.
      chart.bestEdges().toList.map(e => (signToWordSequence(e.getSign), e.score))

    // Duplicates keep their highest score: scores 0.3 and 0.7 for the same words yield 0.7.
    simplifyScored[List[String], Double](scoredWordSeqs, math.max)
  }

  override def allRealisationsFor(lf:BasicLogicalForm) : Map[List[String], Double] = {
    require(lf != null, "input logical form must not be null")
    val clf = toCCG(grammar, lf)
    assert(clf != null)
    getAllCCGRealisationsFor(clf)
  }
}

object CCGRealiser {
  /*
   * Merges a list of tuples by removing duplicate entries of the first tuple component.
   * To decide which of the corresponding second components to keep, the passed combine
   * function is used.
   */
  def simplifyScored[A,B](l:List[(A,B)], combine:(B,B)=>B) : Map[A,B] = {
    val tmp = mutable.Map.empty[A,B]
    // Null tuples are skipped, and an empty list yields an empty map.
    for ((item, score) <- l.filter(_ != null)) {
      tmp.get(item) match {
        // Later entries are folded into the stored value as combine(old, new).
        case Some(old) => tmp.update(item, combine(old, score))
        case None => tmp.put(item, score)
      }
    }
    tmp.toMap
  }

  /*
   * Takes a Sign object and converts it into a list of Strings
   * that contains the word forms of all words in this sign.
   */
  def signToWordSequence(sign: Sign) : List[String] = {
    sign.getWords.toList.map(x => x.getForm)
  }
  
}
