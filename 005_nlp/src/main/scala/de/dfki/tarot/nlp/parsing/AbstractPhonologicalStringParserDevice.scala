/*
 * Parses phonological strings into scored logical forms through a device with one serial actuator,
 * parse. Each action sends its string to a worker actor the actuator shares among its actions,
 * which parses the normalised word forms and replies; the reply either sets the action's result or
 * stops it with the error.
 */
package de.dfki.tarot.nlp.parsing

import de.dfki.tarot.core.device.AbstractDevice
import de.dfki.tarot.core.action.AbstractSingleFutureResultAction
import de.dfki.tarot.core.action.SingleFutureResultAction
import de.dfki.tarot.core.actuator.AbstractSerialActuator
import de.dfki.tarot.core.actuator.SerialActuator
import de.dfki.tarot.nlp.speech.PhonologicalString
import de.dfki.tarot.nlp.lf.State
import de.dfki.tarot.nlp.lf.LogicalForm
import akka.actor.Actor

class AbstractPhonologicalStringParserDevice[
	P, M, N, S, St <: State[P, M, N, S, St], LF <: LogicalForm[P, M, N, S, St]
](parser: WordSequenceParser[P, M, N, S, St, LF])
extends AbstractDevice
	with PhonologicalStringParserDevice[P, M, N, S, St, LF] {
	
	val parse: SerialActuator[PhonologicalString, SingleFutureResultAction[PhonologicalString, Map[LF, Double]]] =
		actuatorOf(classOf[SingleFutureResultAction[PhonologicalString, Map[LF, Double]]],
			classOf[SerialActuator[PhonologicalString, SingleFutureResultAction[PhonologicalString, Map[LF, Double]]]],
			new AbstractSerialActuator[PhonologicalString, SingleFutureResultAction[PhonologicalString, Map[LF, Double]]](this) {
			
			// parses the normalised word forms of each received string and replies with the parses
			val workerActor = Actor.actorOf(new Actor {
				def receive = {
					case ps: PhonologicalString => {
						val ws = ps.words.map(_.normalisedForm)
						val r = parser.allParsesFor(ws)
						// The reply completes the future returned by the ask in doStart below.
						self reply r
					}
				}
			}).start
			
			// The shared worker lives as long as the actuator, so it is stopped together with it.
			override def stop() {
				super.stop()
				workerActor.stop()
			}
			
			def newAction(arg: PhonologicalString) =
				new AbstractSingleFutureResultAction[PhonologicalString, Map[LF, Double]](arg) {
					def doStart() {
						val fut = workerActor ? arg
						// onComplete runs only once the future is done, so value.get holds; the
						// untyped reply is cast back to the score map.
						fut.onComplete(f => f.value.get match {
							case Left(e) => stopWithStatus(Some(e))
							case Right(r) => setResult(r.asInstanceOf[Map[LF, Double]])
						})
					}
				}
			
			def doStart() {}
		})
}
