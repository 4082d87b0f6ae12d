/*
 * Single word whose normalised form is required non-empty, else construction throws
 * IllegalArgumentException.
 */
package de.dfki.tarot.nlp.speech

case class Word(val normalisedForm: String) {
  require(!normalisedForm.isEmpty, "normalised form must not be empty string (got \"%s\")".format(normalisedForm))
}
