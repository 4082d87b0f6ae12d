package de.dfki.tarot.util

/** Indicates failure to parse some string.
  * 
  * @param input the string that could not be parsed
  * @param msg error message
  * @param index position of (first) error
  */
class ParseException(val input: String, val msg: String, val index: Int) extends Exception(msg + " at character " + index) {
  /**
   * With input "abc" and index 2, the caret falls under 'c'.
   */
  def portray = input + "\n" + "".padTo(index, ' ') + "^"
}
