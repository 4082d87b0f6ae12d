/*
 * Stand-in for OpenCCG's grammar (package opennlp.ccg.grammar). A grammar file lists sentences,
 * each with its logical form in OpenCCG's XML:
 *   <grammar><sentence words="hello"><satop nom="g1:greeting"><prop name="hello"/></satop></sentence></grammar>
 * Parsing looks a sentence up by its words, realisation by its logical form.
 */
package opennlp.ccg.grammar

import java.net.URL
import scala.collection.JavaConverters._
import org.jdom.Element
import org.jdom.input.SAXBuilder
import opennlp.ccg.hylo.HyloHelper
import opennlp.ccg.synsem.LF

class SimpleType(name: String) {
  def getName = name
}

class Types {
  private val simpleTypes = scala.collection.mutable.Map[String, SimpleType]()
  def getSimpleType(name: String): SimpleType = synchronized(simpleTypes.getOrElseUpdate(name, new SimpleType(name)))
}

class Grammar(url: URL) {
  val types = new Types

  /** The listed sentences, as words with their logical form. */
  val sentences: List[(List[String], LF)] =
    new SAXBuilder().build(url).getRootElement.getChildren("sentence").asScala.toList.map { s =>
      val sentence = s.asInstanceOf[Element]
      val lf = HyloHelper.getLF(sentence.getChildren.get(0).asInstanceOf[Element], types.getSimpleType)
      (sentence.getAttributeValue("words").trim.split("\\s+").toList, lf)
    }
}
