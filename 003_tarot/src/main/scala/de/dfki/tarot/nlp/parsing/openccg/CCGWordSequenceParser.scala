package de.dfki.tarot.nlp.parsing.openccg

import opennlp.ccg.grammar.Grammar
import opennlp.ccg.parse.{ParseException, Parser}
import opennlp.ccg.lexicon.Word
import de.dfki.tarot.nlp.parsing.BasicWordSequenceParser
import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.openccg.LFConversion

class CCGWordSequenceParser (val grammar : Grammar) extends BasicWordSequenceParser {
  // Fails at construction, so a parser never exists without a grammar.
  require(grammar != null, "grammar must not be null")

  /** the internal ccg parser used to parse word sequences */
  protected val parser = new Parser(grammar)

  /**
   * try to parse a given sequence of words as utterance and return all possible analyses together with a
   * score for the respective parse.
   *
   * @param words		the words to be parsed
   * @return			a map containing all possible parses for the input word sequence together with
   * 					a score of 0.0 each; empty if the input cannot be parsed
   * @throws IllegalArgumentException if the input word sequence is null
   */
  def allParsesFor (words : List[String]) : Map[BasicLogicalForm, Double] = {
    // Sits outside the try, so null raises IllegalArgumentException rather than producing an empty
    // map.
    require (words != null, "input word sequence must not be null")

    try {
      // An empty list is reported like an unparseable one: as an empty map.
      if (words.isEmpty) throw new ParseException("input word sequence is empty")

      /* use the tokenizer of the parser's lexicon to create Word instances
       * from the input strings
       */
      val ws: List[Word] = words.map(parser.lexicon.tokenizer.parseToken _)

      import scala.collection.JavaConversions._

      /* call the parser to compute a list of all possible parses (chart realizations)
       * for the input sequence of words
       */
      parser.parseWordSequence(ws)

      // Valid only right after parseWordSequence on the same parser, which holds the result
      // between the two calls.
      val parses = parser.getResult

      /* map each parse Sign to a tuple containing (a) the sign's LF content and
       * (b) a default score of 0.0
       */
      val result = parses.toList.map {sign =>
        (LFConversion.fromCCG(sign.getCategory.getLF), 0.0)
      }

      /* convert the list of tuple containing LF and parsing score into a Map */
      result.toMap
    }
    catch {
      // Other exceptions, including any from LFConversion, are not caught here.
      case pe: ParseException => Map.empty
    }
  }
}
