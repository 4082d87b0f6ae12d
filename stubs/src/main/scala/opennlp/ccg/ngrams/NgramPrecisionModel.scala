/*
 * Stand-in for OpenCCG's n-gram precision model (package opennlp.ccg.ngrams): a sign scores the
 * share of its word n-grams, of one to four words, that the target sentences hold.
 */
package opennlp.ccg.ngrams

import scala.collection.JavaConverters._
import opennlp.ccg.synsem.{Sign, SignScorer}

class NgramPrecisionModel(targets: Array[String]) extends SignScorer {
  private val order = 4

  private def ngrams(words: Seq[String]) = (1 to math.min(order, words.size)).flatMap(words.sliding(_).toSeq)

  private val known = targets.flatMap(t => ngrams(t.split("\\s+").toSeq)).toSet

  def score(sign: Sign, complete: Boolean): Double = {
    val grams = ngrams(sign.getWords.asScala.map(_.getForm))
    if (grams.isEmpty) 0.0 else grams.count(known).toDouble / grams.size
  }
}
