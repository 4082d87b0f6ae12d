/*
 * No-op adapter for transformation and constantness events, so subclasses override only the
 * callbacks they need.
 */
package de.dfki.tarot.core.variable.observation

class StatelessListenerAdapter[A] extends TransformationListener[A] with ConstantnessListener {
  override def transformed(evt: TransformationEvent[A]): Unit = {}
  override def constant(evt: ConstantnessEvent): Unit = {}

}
