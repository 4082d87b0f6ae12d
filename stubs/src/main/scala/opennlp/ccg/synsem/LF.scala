/*
 * Stand-in for OpenCCG (packages opennlp.ccg.*), which no registry serves: a plain replacement
 * written from this project's callers. Its grammar lists sentences with their logical forms; see
 * opennlp.ccg.grammar.Grammar.
 */
package opennlp.ccg.synsem

import org.jdom.Element
import opennlp.ccg.lexicon.Word

/** A logical form, as hybrid logic. */
trait LF {
  def toXml(): Element
}

class Category(lf: LF) {
  def getLF: LF = lf
}

/** A sentence of the grammar with its logical form. */
class Sign(words: java.util.List[Word], category: Category) {
  def getWords: java.util.List[Word] = words
  def getCategory: Category = category
}

trait SignScorer {
  def score(sign: Sign, complete: Boolean): Double
}

object SignScorer {
  val nullScorer: SignScorer = new SignScorer { def score(sign: Sign, complete: Boolean) = 0.0 }
}
