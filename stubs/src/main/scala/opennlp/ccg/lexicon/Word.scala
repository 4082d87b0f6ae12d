/*
 * Stand-in for OpenCCG's lexicon (package opennlp.ccg.lexicon): words and their tokenizer.
 */
package opennlp.ccg.lexicon

class Word(form: String) {
  def getForm = form
}

class Tokenizer {
  def parseToken(token: String): Word = new Word(token)
}

class Lexicon {
  val tokenizer = new Tokenizer
}
