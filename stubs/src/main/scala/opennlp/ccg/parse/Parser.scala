/*
 * Stand-in for OpenCCG's parser (package opennlp.ccg.parse): a word sequence parses to the logical
 * forms of the grammar's sentences that have those words.
 */
package opennlp.ccg.parse

import scala.collection.JavaConverters._
import opennlp.ccg.grammar.Grammar
import opennlp.ccg.lexicon.{Lexicon, Word}
import opennlp.ccg.synsem.{Category, Sign}

class ParseException(message: String) extends Exception(message)

class Parser(grammar: Grammar) {
  val lexicon = new Lexicon
  private var result: java.util.List[Sign] = new java.util.ArrayList[Sign]

  def parseWordSequence(words: java.util.List[Word]): Unit = {
    val forms = words.asScala.toList.map(_.getForm)
    val signs = grammar.sentences.collect { case (`forms`, lf) => new Sign(words, new Category(lf)) }
    if (signs.isEmpty) throw new ParseException("no parse for: " + forms.mkString(" "))
    result = signs.asJava
  }

  def getResult: java.util.List[Sign] = result
}
