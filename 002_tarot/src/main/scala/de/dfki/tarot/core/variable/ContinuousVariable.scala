/*
 * Combines Variable, Liveliness and VersionedValueGetter into one trait for continuous variables
 * of type V.
 */
package de.dfki.tarot.core.variable

trait ContinuousVariable[V] extends Variable[V]
                                 with Liveliness
                                 with VersionedValueGetter[V]
