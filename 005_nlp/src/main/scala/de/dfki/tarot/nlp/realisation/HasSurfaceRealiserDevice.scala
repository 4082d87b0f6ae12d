/*
 * Mixin for a SystemConfiguration that must provide a surface-realiser device. The basic variant
 * fixes the type parameters to Strings, BasicState and BasicLogicalForm, and names that device
 * type through the SurfaceRealiserDeviceType alias.
 */
package de.dfki.tarot.nlp.realisation

import de.dfki.tarot.core.system.SystemConfiguration
import de.dfki.tarot.nlp.lf._

trait HasSurfaceRealiserDevice[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] {
  this : SystemConfiguration =>
  val surfaceRealiser : SurfaceRealiserDevice[P,M,N,S, St, LF] 
}

trait HasBasicSurfaceRealiserDevice extends HasSurfaceRealiserDevice[String, String, String, String, BasicState, BasicLogicalForm] {
  this : SystemConfiguration =>
  type SurfaceRealiserDeviceType = SurfaceRealiserDevice[String, String, String, String, BasicState, BasicLogicalForm]
}
