package de.dfki.tarot.nlp.realisation.openccg

import java.net.URL

import scala.io.Source

import opennlp.ccg.ngrams.NgramPrecisionModel

/**
 * A helper object for creating n-gram precision models to rank
 * OpenCCG realisations based on corpus data.
 */
object NgramPrecisionModelFactory {

  /**
   * Makes a new n-gram precision model with n-grams extracted
   * from the given iterator over text lines.
   */
  def fromIterator(targets: Iterator[String]): NgramPrecisionModel = {
    require(targets != null, "targets must not be null")
    
    // Lines are trimmed and blank ones dropped, so the model gets no empty sentences.
    val cleanedUp = targets
    .map { _.trim }
    .filter { ! _.isEmpty }
    
    // toArray drains the iterator; the caller's iterator is spent afterwards.
    new NgramPrecisionModel(cleanedUp.toArray)
  }
  
  /**
   * Makes a new n-gram precision model with n-grams extracted
   * from the given location. The latter should contain one sentence per line.
   */
  def fromURL(url: URL, encoding: String): NgramPrecisionModel = {
    require(url != null, "url must not be null")
    require(encoding != null, "encoding must not be null")
    require(! encoding.isEmpty, "encoding must not be an empty string")
    
    val source = Source.fromURL(url, encoding)
    // The lines are read only when fromIterator drains them.
    val lines = source.getLines
    
    try fromIterator(lines) finally source.close()
  }
}
