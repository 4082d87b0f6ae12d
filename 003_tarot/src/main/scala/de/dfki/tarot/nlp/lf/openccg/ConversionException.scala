/*
 * Unchecked variant: it extends RuntimeException, so Java callers need not declare it.
 */
package de.dfki.tarot.nlp.lf.openccg


class ConversionException (msg:String) extends RuntimeException(msg)
