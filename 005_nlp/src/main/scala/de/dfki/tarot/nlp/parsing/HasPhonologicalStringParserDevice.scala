/*
 * Mixins that require a SystemConfiguration self-type and must supply a phonological-string parser
 * device. The basic variant fixes all type parameters to Strings, BasicState and BasicLogicalForm.
 */
package de.dfki.tarot.nlp.parsing

import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.nlp.lf._

trait HasPhonologicalStringParserDevice[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] {
  this : SystemConfiguration => 
  
  val phonologicalStringParser : PhonologicalStringParserDevice[P,M,N,S, St, LF]
 }

trait HasBasicPhonologicalStringParserDevice extends HasPhonologicalStringParserDevice[String, String, String, String, BasicState, BasicLogicalForm]{
  this : SystemConfiguration => 
 }
