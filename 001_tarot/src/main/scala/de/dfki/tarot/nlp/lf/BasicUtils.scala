/*
 * Helpers for logical forms: a partial rewrite that swaps out one feature value on a state, and a
 * generator of nominal names not yet used.
 */
package de.dfki.tarot.nlp.lf

object BasicUtils {
  def featureRewrite(feature: String, value:String, replaceWith: BasicState.Builder => BasicState.Builder): PartialFunction[(String, BasicState), BasicState] = {
    // Defined only when the state carries this exact value for the feature; the string key is
    // ignored.
    case (_, state) if state.featuresFor(feature).contains(value) => {
      replaceWith(state.toBuilder.removeFeature(feature, value)).build
    }
  }

  def uniqueNominal(lfBuilder : BasicLogicalForm.Builder) : String = {
    def toNominal(i: Int) = "gen_%d".format(i)
    var i = 0
    var nom = toNominal(i)
    // Tries gen_0, gen_1, and so on in turn, returning the first name the builder lacks.
    while (lfBuilder.containsNominal(nom)) {
      i += 1
      nom = toNominal(i)
    }
    nom
  }
}
