package de.dfki.tarot.core.variable

import de.dfki.tarot.version.VersionedValue

/**
 * Can only be mixed into a Variable with the same value type V.
 */
trait VersionedValueGetter[V] { this: Variable[V] =>
	/** This method lets you access this variable's current value.
	  * @return the current value together with its version
	  */	
	def get: VersionedValue[V]
}
