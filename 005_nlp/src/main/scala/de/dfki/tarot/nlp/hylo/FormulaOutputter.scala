/*
 * Contract for rendering a formula over these four type parameters as text.
 */
package de.dfki.tarot.nlp.hylo

trait FormulaOutputter[P,M,N,S] {
	def toString(f: Formula[P,M,N,S]): String
}
