/*
 * Stand-in for OpenCCG's hybrid logic (package opennlp.ccg.hylo): the formulas that this project's
 * conversion builds and walks, their XML, and HyloHelper's flattening and compacting.
 */
package opennlp.ccg.hylo

import scala.collection.JavaConverters._
import scala.collection.mutable
import org.jdom.Element
import opennlp.ccg.grammar.SimpleType
import opennlp.ccg.synsem.LF

trait Nominal extends LF { def getName: String }
trait Mode { def getName: String }

class NominalAtom(name: String, `type`: SimpleType) extends Nominal {
  def getName = name
  /** The name with its sort, as the XML writes it. */
  def sortedName = if (`type` == null || `type`.getName.isEmpty) name else name + ":" + `type`.getName
  def toXml() = new Element("nom").setAttribute("name", sortedName)
}

class Proposition(name: String) extends LF {
  def getName = name
  def toXml() = new Element("prop").setAttribute("name", name)
}

class ModeLabel(name: String) extends Mode { def getName = name }

class Diamond(val mode: Mode, val arg: LF) extends LF {
  def toXml() = new Element("diamond").setAttribute("mode", mode.getName).addContent(arg.toXml())
}

class SatOp(val nominal: Nominal, val arg: LF) extends LF {
  def toXml() = new Element("satop").setAttribute("nom", nominal match {
    case n: NominalAtom => n.sortedName
    case n => n.getName
  }).addContent(arg.toXml())
}

class Op(val name: String, val args: java.util.List[LF]) extends LF {
  def toXml() = {
    val op = new Element("op").setAttribute("name", name)
    args.asScala.foreach(a => op.addContent(a.toXml()))
    op
  }
}

object HyloHelper {
  private val outputter = new org.jdom.output.XMLOutputter(org.jdom.output.Format.getCompactFormat())

  private def conj(args: Seq[LF]): LF = new Op("conj", args.asJava)

  /** The elementary predications of `lf`, each under a satop of its nominal. */
  private def predications(lf: LF, at: Option[Nominal]): List[SatOp] = (lf, at) match {
    case (s: SatOp, _) => predications(s.arg, Some(s.nominal))
    case (o: Op, _) => o.args.asScala.toList.flatMap(predications(_, at))
    case (n: Nominal, _) => Nil
    case (d: Diamond, Some(n)) => d.arg match {
      case o: Op => o.args.asScala.toList match {
        case (dependent: Nominal) :: rest => new SatOp(n, new Diamond(d.mode, dependent)) :: predications(conj(rest), Some(dependent))
        case _ => throw new IllegalArgumentException("a diamond over a conjunction must name its nominal first")
      }
      case _ => List(new SatOp(n, d))
    }
    case (p, Some(n)) => List(new SatOp(n, p))
    case (p, None) => throw new IllegalArgumentException("a predication outside any satop: " + key(p))
  }

  /** Two formulas are the same predication when their XML is. */
  def key(lf: LF): String = outputter.outputString(lf.toXml())

  def flattenLF(lf: LF): LF = conj(flatPredications(lf))

  def flatPredications(lf: LF): List[SatOp] = {
    val seen = mutable.Set[String]()
    predications(lf, None).filter(ep => seen.add(key(ep)))
  }

  /**
   * Nests the predications of `lf` again from `root`, or, with a null root, from each nominal that
   * no diamond points to. A dependent's first mention becomes a conjunction led by its nominal.
   */
  def compact(lf: LF, root: Nominal): LF = {
    val eps = flatPredications(lf)
    val targets = eps.map(_.arg).collect { case d: Diamond => d.arg }.collect { case n: Nominal => n.getName }.toSet
    val subjects = eps.map(_.nominal).groupBy(_.getName).map(_._2.head)
    val roots = if (root != null) List(root)
      else eps.map(_.nominal).map(_.getName).distinct.filterNot(targets).flatMap(n => subjects.find(_.getName == n))
    val visited = mutable.Set[String]() ++ roots.map(_.getName)
    def content(n: Nominal): List[LF] = eps.filter(_.nominal.getName == n.getName).map(_.arg).map {
      case d: Diamond => d.arg match {
        case t: Nominal if visited.add(t.getName) => new Diamond(d.mode, conj(t :: content(t)))
        case _ => d
      }
      case p => p
    }
    def satOp(n: Nominal) = new SatOp(n, content(n) match {
      case single :: Nil => single
      case several => conj(several)
    })
    roots match {
      case single :: Nil => satOp(single)
      case several => conj(several.map(satOp))
    }
  }

  /** Reads a logical form from its XML. */
  def getLF(e: Element, types: String => SimpleType): LF = {
    def nominal(sortedName: String) = sortedName.split(":", 2) match {
      case Array(name, sort) => new NominalAtom(name, types(sort))
      case Array(name) => new NominalAtom(name, null)
    }
    def children = e.getChildren.asScala.toList.map(c => getLF(c.asInstanceOf[Element], types))
    e.getName match {
      case "satop" => new SatOp(nominal(e.getAttributeValue("nom")), children.head)
      case "op" => new Op(e.getAttributeValue("name"), children.asJava)
      case "prop" => new Proposition(e.getAttributeValue("name"))
      case "diamond" => new Diamond(new ModeLabel(e.getAttributeValue("mode")), children.head)
      case "nom" => nominal(e.getAttributeValue("name"))
      case other => throw new IllegalArgumentException("not a logical form element: " + other)
    }
  }
}
