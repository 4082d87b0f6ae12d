package de.dfki.tarot.nlp.realisation

import de.dfki.tarot.nlp.lf.{State, LogicalForm}
import de.dfki.tarot.core.action.{AbstractSingleFutureResultAction, SingleFutureResultAction}
import de.dfki.tarot.core.actuator.{Actuator, AbstractSerialActuator}
import de.dfki.tarot.core.device.AbstractDevice
import akka.actor.{Actor, ActorRef}
import akka.dispatch.Future
import de.dfki.tarot.nlp.speech.{Word, PhonologicalString}

class AbstractSurfaceRealiserDevice[P,M,N,S,St <: State[P,M,N,S,St] ,
                                    LF <: LogicalForm[P,M,N,S,St]]
                                    (realiser: SurfaceRealiser[P,M,N,S,St,LF])
               extends AbstractDevice
                  with SurfaceRealiserDevice[P,M,N,S,St,LF]{device =>
  /**
   * Define the realize actuator as an actuator that produces action that take a
   * logical form and return a map of phonological string as result
   */
  val realise: Actuator[LF, SingleFutureResultAction[LF,Map[PhonologicalString,Double]]] =

    actuatorOf(classOf[SingleFutureResultAction[_,_]], classOf[Actuator[_,_]],

      new AbstractSerialActuator[LF, SingleFutureResultAction[LF,Map[PhonologicalString,Double]]](device) {
        /**
         * Worker actor that performs realisation of logical forms
         */
        val workerActor: ActorRef = Actor.actorOf(
          new Actor {
            def receive = {
              // LF is an erased type parameter, so this pattern is unchecked and every message
              // sent to the worker matches it.
              case lf: LF =>
                val r = realiser.allRealisationsFor(lf)
                // For example, (List("hello","world"), 0.8) becomes a two-Word PhonologicalString
                // with score 0.8.
                val rr = r map { case (words, score) =>
                  (new PhonologicalString(words.map(s => new Word(s))), score) }
                self reply rr
            }
          }
        ).start()

        // The worker actor is already started when the actuator is constructed.
        override def doStart() {}

        override def stop() {
          super.stop()
          workerActor.stop()
        }

        // define new action
        def newAction(arg: LF) = {
          new AbstractSingleFutureResultAction[LF, Map[PhonologicalString,Double]](arg){
            // The ask is sent when the action is built, not in doStart, so realisation begins as
            // soon as newAction is called.
            private val fut = workerActor ? arg
            // the worker replies with the realisations map, so the untyped future is viewed as such
            fut.asInstanceOf[Future[Map[PhonologicalString,Double]]].onComplete(
              (future: Future[Map[PhonologicalString,Double]]) => future.value.get match {
                // A failed realisation or an ask timeout ends the action with that error instead
                // of a result.
                case Left(e) => stopWithStatus(Some(e))
                case Right(r) => setResult(r)
              })
            override def doStart() {}
          }
        }
      }
    )

}
