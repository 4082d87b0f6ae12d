/*
 * No-op adapter for overwrite and constantness events, so subclasses override only the callbacks
 * they need.
 */
package de.dfki.tarot.core.variable.observation

class StatefulListenerAdapter[A] extends OverwriteListener[A] with ConstantnessListener {
  override def overwritten(evt: OverwriteEvent[A]): Unit = {}
  override def constant(evt: ConstantnessEvent): Unit = {}
}
