/*
 * Device with one actuator. It takes a logical form and yields an action whose single future
 * result maps PhonologicalString realisations to Double weights.
 */
package de.dfki.tarot.nlp.realisation

import de.dfki.tarot.core.actuator.Actuator
import de.dfki.tarot.core.device.Device
import de.dfki.tarot.nlp.lf._
import de.dfki.tarot.nlp.speech.PhonologicalString
import de.dfki.tarot.core.action.SingleFutureResultAction

trait SurfaceRealiserDevice[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] extends Device {
  
  val realise : Actuator[LF, SingleFutureResultAction[LF, Map[PhonologicalString, Double]]]
  
}
