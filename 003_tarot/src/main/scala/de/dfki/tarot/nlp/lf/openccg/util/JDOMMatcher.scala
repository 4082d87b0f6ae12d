/*
 * Base for extractors that match JDOM elements: an implementer defines unapply to pull out a value
 * of type A, using helpers that read an optional attribute, list all child elements, or pick out a
 * sole child.
 */
package de.dfki.tarot.nlp.lf.openccg.util

import org.jdom.Element

trait JDOMMatcher[A] {
  def unapply (e:Element) : Option[A]

  protected def attributeValueOf (e:Element, name:String) : Option[String] = {
    val attr = e.getAttribute(name)
    if (attr != null) Some(attr.getValue)
    else None
  }

  protected def childrenOf (e:Element) : List[Element] = {
    import scala.collection.JavaConversions._
    e.getChildren.asInstanceOf[java.util.List[Element]].toList
  }

  /* the only child element of e, if it has exactly one */
  protected def childOf (e:Element) : Option[Element] = {
    childrenOf(e) match {
      case (hd :: Nil) => Some(hd)
      case _ => None
    }
  }

}
