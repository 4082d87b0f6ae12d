package de.dfki.tarot.core.actuator

// a partial function that is defined for, and true on, idle actuator states
private[actuator] final
class IdlePartialFunction 
	extends PartialFunction[ActuatorState,Boolean] {
	def isDefinedAt(state:ActuatorState) = state.isInstanceOf[ActuatorState.Idle]
	/**
	 * Non-idle states throw MatchError here, so check isDefinedAt first.
	 */
	def apply(state:ActuatorState) = 
	    state match { case _:ActuatorState.Idle => true }
}
