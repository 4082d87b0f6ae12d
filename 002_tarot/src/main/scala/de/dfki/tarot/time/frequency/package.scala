/*
 * Implicit conversions wrap Int, Float and Double values in frequency wrappers, and Int values in
 * a period wrapper, for code that imports this package.
 */
package de.dfki.tarot.time

package object frequency {
    implicit def intToFrequencyInt(n: Int) = new FrequencyInt(n)
    implicit def floatToFrequencyFloat(n: Float) = new FrequencyFloat(n)
    implicit def doubleToFrequencyDouble(n: Double) = new FrequencyDouble(n)

    implicit def intToPeriodInt(n: Int) = new PeriodInt(n)
}
