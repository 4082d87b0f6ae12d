/*
 * Abstracts updating a value of type V by applying a caller-supplied function to it.
 */
package de.dfki.tarot.core.variable

trait StateTransformer [V] {
	def transform(tf: V => V): Unit
}
