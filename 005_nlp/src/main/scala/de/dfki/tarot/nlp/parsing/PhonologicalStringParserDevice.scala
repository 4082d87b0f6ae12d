/*
 * Device exposing one actuator. It takes a PhonologicalString and yields an action whose single
 * future result maps candidate logical forms to Double weights.
 */
package de.dfki.tarot.nlp.parsing

import de.dfki.tarot.core.actuator.Actuator
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.nlp.lf._
import de.dfki.tarot.nlp.speech.PhonologicalString
import de.dfki.tarot.core.action.SingleFutureResultAction

trait PhonologicalStringParserDevice[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] extends Device {
  
  val parse : Actuator[PhonologicalString, SingleFutureResultAction[PhonologicalString, Map[LF, Double]]] 
 }
