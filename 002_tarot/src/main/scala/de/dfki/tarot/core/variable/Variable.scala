package de.dfki.tarot.core.variable

import de.dfki.tarot.version.VersionedResource

/** The highest class in [[de.dfki.tarot.core.variable.Variable]] hierarchy. 
 *  It only signals that a variable will at least be "Versioned", meaning 
 *  that a variable will have at least a version, but supposedly many versions...
 *  
 *  @tparam V the type of the values that this variable will (or rather may) take
 */
trait Variable [V] extends VersionedResource
