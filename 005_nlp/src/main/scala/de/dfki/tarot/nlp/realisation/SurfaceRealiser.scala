/*
 * Implementers give the weighted word-sequence realisations of a logical form, and the
 * highest-weighted one is picked from them.
 */
package de.dfki.tarot.nlp.realisation

import de.dfki.tarot.nlp.lf._

trait SurfaceRealiser[P,M,N,S, St <: State[P,M,N,S,St], LF <: LogicalForm[P,M,N,S,St]] {
  
  def allRealisationsFor(lf :LF): Map[List[String], Double]
  
  def bestRealisationFor(lf :LF): Option[List[String]] = {
    val allSorted = allRealisationsFor(lf).toList.sortBy(-_._2)
    // Only the top entry counts, so {[]→0.9, [hi]→0.5} gives None rather than [hi]. An empty map
    // also gives None.
    allSorted.headOption match {
      case Some((wordSequence, _)) if (!wordSequence.isEmpty) =>
        Some(wordSequence)
      case _ =>
        None
    }
  }
  
  
}
