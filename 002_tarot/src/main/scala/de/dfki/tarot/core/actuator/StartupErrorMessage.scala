/*
 * Supplies a fixed message with no placeholders for a startup exception.
 */
package de.dfki.tarot.core.actuator

private[actuator] final
class StartupErrorMessage 
	extends (() => String) {
	def apply() = "got an exception in startup, setting the state to Error"
}
