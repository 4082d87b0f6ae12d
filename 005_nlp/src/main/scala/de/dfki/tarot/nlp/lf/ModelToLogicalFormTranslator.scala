package de.dfki.tarot.nlp.lf

import scala.util.control.Exception._

import de.dfki.tarot.nlp.hylo.Formula
import de.dfki.tarot.nlp.hylo.Model
import de.dfki.tarot.nlp.hylo.MinimalModel
import de.dfki.tarot.nlp.hylo.Sorting

object ModelToLogicalFormTranslator {
  class ConvertedLogicalForm[P, M, N, S] private[lf] (
      val root: N,
      val at  : Map[N, ConvertedState[P, M, N, S]]
  ) extends LogicalForm[P, M, N, S, ConvertedState[P, M, N, S]] {

  }

  class ConvertedState[P, M, N, S] private[lf] (
      val proposition: Option[P],
      val features   : Set[(M, P)],
      val relations  : Set[(M, N)],
      val sort       : S
  ) extends State[P, M, N, S, ConvertedState[P, M, N, S]] {
  }
}

/** Translates models and formulas into logical forms. */
class ModelToLogicalFormTranslator[P, M, N, S](
    val sorting                  : Sorting[S]
) {

  import de.dfki.tarot.nlp.lf.ModelToLogicalFormTranslator._

  /** Translates a model into a logical form
    * @param model the model to be translated
    * @param root nominal that identifies the root state (for which the whole model will be translated)
    * @return either the translated logical form, or a @IllegalArgumentException
    */
  def modelToLogicalForm(model: Model[P, M, N, S], root: N):
  Either[Throwable, ConvertedLogicalForm[P, M, N, S]] = {
    // This check runs outside the catching block, so an unknown root throws
    // IllegalArgumentException instead of returning Left.
    require (model.nominals.contains(root))

    val builtNominals = scala.collection.mutable.Map.empty[N, ConvertedState[P, M, N, S]]
    // Inverts nominal-to-state so dependents can be named; if two nominals share one state, only
    // one survives as its key.
    val nomForState = model.nominals map (_.swap)

    /** builds a converted dependency state (recursively) */
    def buildState(nom: N): ConvertedState[P, M, N, S] = {
      // Memoised lookup; because states are stored before their children, cycles and shared
      // dependents end here.
      builtNominals get nom match {
        case Some(st) => st
        case None     =>
          val s = model.nominals(nom)
          // Unlike the root check, this failure is caught below and returned as Left.
          require (s.propositions.size < 2, "state %s has at most one proposition".format(nom))
          val prop: Option[P] = s.propositions.headOption

          val relatedStates: Set[(M, Model.State[P, M, N, S])] = model.relations collect {
            case Model.Relation(from, to, mod) if from == s => (mod, to)
          }
          val (featureStates, depStates) = relatedStates partition { case (_, st) => isFeatureState(st) }

          val feats: Set[(M, P)] =
            // A feature state with no proposition adds nothing; one with several adds one pair per
            // proposition.
            featureStates map { case (m, st) => st.propositions map (p => (m, p)) } flatten

          // Every dependent state must have a nominal, or this lookup throws
          // NoSuchElementException, which is not turned into Left.
          val rels: Set[(M, N)] = for ((m, st) <- depStates) yield (m, nomForState(st))

          val sort: S = s.sort

          val newSt = new ConvertedState(prop, feats, rels, sort)

          // put the current state in the map first, so we have it when building the children
          builtNominals += (nom -> newSt)

          // now build the children
          for ((_, n) <- rels) buildState(n)

          newSt
      }
    }

    // a feature state is one whose sort is the bottom sort
    def isFeatureState(s: Model.State[P, M, N, S]): Boolean =
      (s.sort == sorting.bottom)

    catching(classOf[IllegalArgumentException]) either {
      buildState(root)
      new ConvertedLogicalForm(root, builtNominals.toMap)
    }
  }

  /** Translates a formula into a logical form
    * @param f the formula to be translated
    * @param root nominal that identifies the root state (for which the whole formula will be translated)
    * @return either the translated logical form, or the @IllegalStateException or @IllegalArgumentException that occurred
    */
  def formulaToLogicalForm(f: Formula[P, M, N, S], root: N):
  Either[Throwable, ConvertedLogicalForm[P, M, N, S]] = {

    // Only IllegalStateException from building the model becomes Left here.
    catching(classOf[IllegalStateException]) either {
      MinimalModel.newBuilder(sorting).withFormula(f).build
    } match {
      case Right(model) => modelToLogicalForm(model, root)
      case Left(e)      => Left(e)
    }
  }
}
