package de.dfki.tarot.nlp.parsing.ccg

import opennlp.ccg.grammar.Grammar
import opennlp.ccg.parse.Parser
import opennlp.ccg.lexicon.Word
import opennlp.ccg.parse.ParseException
import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.lf.ccg
import de.dfki.tarot.nlp.parsing.BasicWordSequenceParser

/**
 *  CCGWordSequenceParser is a BasicWordSequenceParser based on 
 *  the CCG parser of the OpenCCG NLP library.
 * 
 * @constructor 	create a new CCG word sequence parser
 * @param grammar	the CCG grammar used by the parser
 */
class CCGWordSequenceParser(val grammar:Grammar) extends BasicWordSequenceParser {
	require(grammar != null,"grammar must not be null")
	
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
    def allParsesFor (words:List[String]) : Map[BasicLogicalForm, Double] = {
      // Checked before the try, so a null input throws IllegalArgumentException instead of
      // returning an empty map.
      require (words != null, "input word sequence must not be null")

      try {
      // Routes empty input through the ParseException handler, so it returns an empty map without
      // reaching the parser.
      if (words.isEmpty) throw new ParseException("input word sequence is empty")

      /* use the tokenizer of the parser's lexicon to create Word instances
       * from the input strings
       */
      val ws:List[Word] = words.map(parser.lexicon.tokenizer.parseToken _)

      import scala.collection.JavaConversions._

      /* call the parser to compute a list of all possible parses (chart realizations)
       * for the input sequence of words 
       */
      parser.parseWordSequence(ws)

      // getResult reads state left in the shared parser by parseWordSequence, so these calls must
      // stay in this order. Signs with equal LFs collapse into one map entry.
      val parses = parser.getResult

      /* map each parse Sign to a tuple containing (a) the sign's LF content and
       * (b) a default score of 0.0
       */
      val result = parses.toList.map { sign => 
              (ccg.fromCCG (sign.getCategory.getLF), 0.0)
      }

      /* convert the list of tuple containing LF and parsing score into a Map */
      result.toMap
      }
      catch {
        // Only ParseException becomes an empty map; every other exception propagates to the
        // caller.
        case pe:ParseException => Map.empty
      }
}
}
