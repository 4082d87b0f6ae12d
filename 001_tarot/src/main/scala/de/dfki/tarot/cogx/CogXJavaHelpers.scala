/*
 * Rewrites BasicLogicalForm states: it puts a first-person singular state in place of a referent,
 * fills empty Subject relations, and hands referent-subtree or feature rewrites to worker objects
 * whose doWork supplies each change.
 */
package de.dfki.tarot.cogx

import de.dfki.tarot.nlp.lf.{BasicState, BasicLogicalForm, BasicUtils}
import BasicUtils._

object CogXJavaHelpers {
  def replaceSelfReferenceByI(lf: BasicLogicalForm, ref: WMAddress) = lf.mapStates(
    CASTLogicalForms.referentStateOf(ref) andThen
    { _ => BasicState.newBuilder("person").setProposition("I").addFeature("Num", "sg").build })

  // copies a single Actor or Cop-Restr relation into an empty Subject slot
  def ensureSubjectFilled(lf: BasicLogicalForm) = lf.mapStates {
    // Actor is tested first, so a state with one Actor and one Cop-Restr gets the Actor copied.
    case (_,s) if (s.relationsFor("Actor").size == 1 && s.relationsFor("Subject").isEmpty) =>
      s.relationsFor("Actor").toList match {
        case s1 :: Nil => s.toBuilder.addRelation("Subject", s1).build
        case _ => s
      }
    case (_,s) if (s.relationsFor("Cop-Restr").size == 1 && s.relationsFor("Subject").isEmpty) =>
      s.relationsFor("Cop-Restr").toList match {
        case s2 :: Nil => s.toBuilder.addRelation("Subject", s2).build
        case _ => s
      }
  }

  def replaceReferent(lf: BasicLogicalForm, ref: WMAddress, worker: ReferentReplacer): BasicLogicalForm = {
    CASTLogicalForms.expandReferentSubtree(lf, ref, {
      case (s,m,builder) => worker.doWork(s,m,builder)
    })
  }

  def replaceFeature(lf: BasicLogicalForm, feature: String, value: String, worker: FeatureReplacer) =
    // Writing doWork _ turns the worker's method into a function for featureRewrite.
    lf.mapStates(featureRewrite(feature, value, worker.doWork _))
}
