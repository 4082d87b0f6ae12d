package de.dfki.tarot.util

import org.jdom.Element

import scala.collection.JavaConversions._

/**
 * Util class for pattern matching JDOM xml models.
 */
trait JDOMMatcher[A] {

  /**
   * Returning None makes the pattern fail to match.
   */
  def unapply(e: Element): Option[A]

  /**
   * This method can be used to extract an attribute value from an element.
   * It returns None if the attribute is not defined.
   */
  protected def attributeValueOf(e: Element, name: String): Option[String] = {
    val attr = e.getAttribute(name)
    // getAttribute gives null for a missing attribute.
    if (attr == null) None else Some(attr.getValue())
  }

  /**
   * This method can be used to extract the children of an element.
   */
  protected def childrenOf(e: Element): List[Element] = {
    // JDOM returns an untyped list, so it is cast before JavaConversions turns it into a Scala
    // List.
    e.getChildren().asInstanceOf[java.util.List[Element]].toList
  }

  /**
   * This method can be used to extract the single child of the element.
   * If there are zero or more than one child, None is returned.
   */
  protected def childOf(e: Element): Option[Element] = {
    childrenOf(e) match {
      case Nil => None
      case x :: Nil => Some(x)
      case x :: rs => None
    }
  }
}
