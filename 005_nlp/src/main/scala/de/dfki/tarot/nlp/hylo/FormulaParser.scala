/*
 * Contract for parsing text into a formula, with failures returned as Left.
 */
package de.dfki.tarot.nlp.hylo

trait FormulaParser[P,M,N,S] {
	def fromString(s: String): Either[Throwable,Formula[P,M,N,S]]
}
