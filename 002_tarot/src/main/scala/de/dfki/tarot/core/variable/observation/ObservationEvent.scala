/*
 * Events recording how an observed value changed across a (before, after) version step: made
 * constant, overwritten with a value, or transformed by a function.
 */
package de.dfki.tarot.core.variable.observation

import java.util.EventObject

import de.dfki.tarot.version.{Version, VersionedValue}

abstract class ObservationEvent(_source: Object) extends EventObject(_source) {
  def origin : Object
  def versionStep: (Version,Version)
}
case class ConstantnessEvent(origin : Object, versionStep: (Version,Version)) extends ObservationEvent(origin)
case class OverwriteEvent[A](origin: Object,versionStep: (Version,Version), to : A) extends ObservationEvent(origin) {
  /**
   * Wraps the new value with the step's second, resulting version.
   */
  def toVersioned = new VersionedValue(to, versionStep._2)
}
case class TransformationEvent[A](origin: Object, versionStep : (Version,Version), tf : A=>A) extends ObservationEvent(origin)
