/*
 * Single-method contract: implementors expose cancel(), taking no arguments, returning nothing.
 */
package de.dfki.tarot.util

trait Cancellable {
	def cancel()
}
