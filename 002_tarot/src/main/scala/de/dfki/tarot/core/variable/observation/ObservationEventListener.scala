/*
 * Listener interfaces, each with one callback for one observation event kind, all under a common
 * marker trait extending Java's EventListener.
 */
package de.dfki.tarot.core.variable.observation

import java.util.EventListener

//Listeners
trait ObservationEventListener extends EventListener
trait OverwriteListener[A] extends ObservationEventListener {
  def overwritten(evt: OverwriteEvent[A]): Unit
}
trait TransformationListener[A] extends ObservationEventListener {
  def transformed(evt : TransformationEvent[A]): Unit
}
trait ConstantnessListener extends ObservationEventListener {
  def constant(evt : ConstantnessEvent): Unit
}
