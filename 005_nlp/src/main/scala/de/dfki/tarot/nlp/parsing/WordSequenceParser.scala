/*
 * Generic parser contract that maps a word list to logical forms with Double weights.
 */
package de.dfki.tarot.nlp.parsing

import de.dfki.tarot.nlp.lf._

trait WordSequenceParser[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] {
  
  def allParsesFor(words :List[String]): Map[LF, Double]
  
}
