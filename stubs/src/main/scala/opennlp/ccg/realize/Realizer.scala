/*
 * Stand-in for OpenCCG's realiser (package opennlp.ccg.realize): a logical form is realised as each
 * of the grammar's sentences whose elementary predications equal its own, scored by the scorer.
 */
package opennlp.ccg.realize

import scala.collection.JavaConverters._
import opennlp.ccg.grammar.Grammar
import opennlp.ccg.hylo.HyloHelper
import opennlp.ccg.lexicon.Word
import opennlp.ccg.synsem.{Category, LF, Sign, SignScorer}

class Edge(sign: Sign, val score: Double) {
  def getSign = sign
}

class Chart(edges: List[Edge]) {
  def bestEdges(): java.util.List[Edge] = edges.sortBy(-_.score).asJava
}

class Realizer(grammar: Grammar) {
  private var chart: Chart = null

  private def predications(lf: LF) = HyloHelper.flatPredications(lf).map(HyloHelper.key).toSet

  def realize(lf: LF, scorer: SignScorer): Unit = {
    val wanted = predications(lf)
    chart = new Chart(grammar.sentences.collect {
      case (words, sentenceLF) if predications(sentenceLF) == wanted =>
        val sign = new Sign(words.map(new Word(_)).asJava, new Category(sentenceLF))
        new Edge(sign, scorer.score(sign, true))
    })
  }

  def getChart: Chart = chart
}
