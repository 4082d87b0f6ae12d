package de.dfki.tarot.core.action

import de.dfki.tarot.core.variable.{ControllableStatelessDiscreteVariable, StatelessDiscreteVariable}

/**
 * An action whose observed values arrive as transforms that observers follow with foreach.
 */
trait ObservationAction[V] extends Action with StatelessDiscreteVariable[V]

/**
 * The observed values become constant when the action stops.
 */
abstract class AbstractObservationAction[V]
  extends ControllableStatelessDiscreteVariable[V] with ObservationAction[V] with AbstractAction {

  override protected def onStop(status: Option[Throwable]) {
    makeConstant()
  }
}
