/*
 * Exception subclass for failed conversions that carries only a message and no cause.
 */
package de.dfki.tarot.nlp.lf

class ConversionException(msg: String) extends Exception(msg)
