/*
 * Rewrites logical forms made of states keyed by nominals: feature-triggered state rewrites, fresh
 * nominal names, relation removal with pruning, and grafting one form beneath another, each done
 * on a builder that is then built.
 */
package de.dfki.tarot.nlp.lf.pattern

import de.dfki.tarot.nlp.lf.{BasicState, BasicLogicalForm}
import de.dfki.tarot.nlp.lf.BasicState.Builder

object BasicPatterns {
  /**
   * Matches only states holding this feature value, which is removed before replaceWith runs.
   */
  def featureRewrite(feature: String, value:String, replaceWith:(Builder => Builder)):PartialFunction[(String,BasicState),BasicState] = {
    case (_, state) if state.featuresFor(feature).contains(value) => replaceWith(state.toBuilder.removeFeature(feature,value)).build
  }

  def uniqueNominal(lfBuilder:BasicLogicalForm.Builder) : String = {
    def toNominal(i:Int) = "gen_%d".format(i)

    // Tries gen_0, gen_1 and so on; if gen_0 and gen_1 exist, returns gen_2.
    var i = 0
    var nom = toNominal(i)
    while(lfBuilder.containsNominal(nom)) {
      i += 1
      nom = toNominal(i)
    }
    nom
  }

  def removeRelation(lf:BasicLogicalForm, nom:String, relation:String, target:String) : BasicLogicalForm = lf.at.get(nom) match {
    // Pruning drops states left unreachable once the relation is cut.
    case Some(state) => lf.toBuilder.mapState(nom, _.toBuilder.removeRelation(relation, target).build).removeUnreachableStates().build
    case None => lf
  }

  /**
   * Keeps the state already in superLF and discards the incoming one.
   */
  val ignoreAdded:((BasicState,BasicState) => BasicState) = {case (state,_) => state}

  def attachLogicalFormAsSubtree(superLF:BasicLogicalForm, subLF:BasicLogicalForm, attachNominal:String, relation:String, combine:((BasicState,BasicState)=>BasicState)) = {
    val superBuilder = superLF.toBuilder

    for( (subNom, subState) <- subLF.at ) {
      if(superBuilder.containsNominal(subNom)) {
        // nominal already present in superLF: combine both states
        superBuilder.mapState(subNom, combine(_, subState))
      } else {
        superBuilder.addState(subNom, subState)
      }
    }
    // Linking happens only after every subLF state is copied, so the root nominal is already in
    // the builder.
    superBuilder.mapState(attachNominal, _.toBuilder.addRelation(relation, subLF.root).build)

    superBuilder.build
  }
}
