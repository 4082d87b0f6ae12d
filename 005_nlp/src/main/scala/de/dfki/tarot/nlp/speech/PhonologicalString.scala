/*
 * Ordered list of Word values; an empty list is not rejected.
 */
package de.dfki.tarot.nlp.speech

case class PhonologicalString(val words : List[Word])
