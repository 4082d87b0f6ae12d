/*
 * Moves an actuator from the NotStarted state to StartingUp.
 */
package de.dfki.tarot.core.actuator

private[actuator] final
class StartingUpFunction 
	extends ((ActuatorState) => ActuatorState.StartingUp.type ) {
	def apply( s:ActuatorState ): ActuatorState.StartingUp.type = {
		// Any other input state throws IllegalArgumentException.
		require( s.isInstanceOf[ActuatorState.NotStarted.type] )
		return ActuatorState.StartingUp
	}
}
