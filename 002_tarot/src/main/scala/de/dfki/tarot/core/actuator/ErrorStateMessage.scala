/*
 * Supplies a fixed format template whose single %s placeholder is filled later.
 */
package de.dfki.tarot.core.actuator

private[actuator] final
class ErrorStateMessage 
	extends (() => String) {
	def apply() = "action [%s] got into an error state"
}
