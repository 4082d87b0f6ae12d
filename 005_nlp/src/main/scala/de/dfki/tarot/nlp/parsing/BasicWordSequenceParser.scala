/*
 * Specialises the generic word-sequence parser to String type parameters, BasicState and
 * BasicLogicalForm, and marks allParsesFor with the JavaAPI annotation.
 */
package de.dfki.tarot.nlp.parsing

import de.dfki.tarot.nlp.lf._
import de.dfki.tarot.util._

trait BasicWordSequenceParser extends WordSequenceParser[String, String, String, String, BasicState, BasicLogicalForm]{
  
  @JavaAPI def allParsesFor(words :List[String]): Map[BasicLogicalForm, Double]
  
}
