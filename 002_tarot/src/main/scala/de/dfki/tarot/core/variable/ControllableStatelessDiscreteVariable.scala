package de.dfki.tarot.core.variable
import observation._


/** A controller for a discrete variable that has no internal state. */
class ControllableStatelessDiscreteVariable[V]
    extends StatelessDiscreteVariable[V]
       with ControllableDiscreteVariable[V, TransformationListener[V] with ConstantnessListener] {

  protected def doTransform(tf: V => V) {
    // With no state kept, listeners receive the function itself rather than a value.
    val evt = new TransformationEvent(this, nextVersion, tf)
    forEachListener(_.transformed(evt))
  }

  /**
   * Nothing to complete because there is no final value.
   */
  protected def onConstant() { }
}
