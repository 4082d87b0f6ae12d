/*
 * Declares a public stateful variable of type C holding the active actions, plus hooks for
 * execution start and end that implementations use to keep it current.
 */
package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action
import de.dfki.tarot.core.variable.StatefulDiscreteVariable

trait PublicActiveActions[B <: Action, C] {
  
  val active: StatefulDiscreteVariable[C]

  protected def onExecutionBegin(action: B)
  protected def onExecutionEnd(action: B)
  
}
