/*
 * Gives implementing types a sort value of type S.
 */
package de.dfki.tarot.nlp.hylo

trait Sorted[S] {
	val sort: S
}
