package de.dfki.tarot.nlp.lf.openccg

import scala.collection.JavaConversions.seqAsJavaList
import opennlp.ccg.grammar.Grammar
import opennlp.ccg.synsem.LF
import opennlp.ccg.hylo._
import de.dfki.tarot.nlp.lf.{ BasicLogicalForm, BasicState }
import de.dfki.tarot.nlp.hylo.SortedNominal
import org.jdom.output.XMLOutputter
import org.jdom.output.Format
import de.dfki.tarot.nlp.hylo.Prop
import org.jdom.Element
import de.dfki.tarot.nlp.lf.openccg.util.JDOMMatcher

/**
 * converter class for logical forms
 */
object LFConversion {

  /**
   * converts from our generic Scala-based logical forms to OpenCCG's Java-based ones.
   * @param grammar target grammar (required to map types to simple types)
   * @param lf the logical form to convert to OpenCCG's representation
   * @return the converted LF
   */
  def toCCG(grammar: Grammar, lf: BasicLogicalForm): LF = {
    require(grammar != null, "grammar must not be null")
    require(lf != null, "input logical form must not be null")

    // convert the basic states into feature structures
    def stateToSatOp(nom: String, state: BasicState, map: Map[String, NominalAtom]): SatOp = {
      val propLF = state.proposition.map { s => new Proposition(s) }
      val featLFs = state.features.filter(_ != null).map {
        case (k, v) =>
          new Diamond(new ModeLabel(k), new Proposition(v))
      }
      val relLFs = state.relations.filter(_ != null).map {
        // Every relation target must be a key of lf.at, or the map lookup throws
        // NoSuchElementException.
        case (k, v) => new Diamond(new ModeLabel(k), map(v))
      }
      // The conj lists the proposition first, then the features, then the relations.
      new SatOp(map(nom), new Op("conj", propLF.toList ++ featLFs.toList ++ relLFs.toList))
    }

    // map the nominals
    val nomMap = lf.at.map { elem =>
      // Each nominal gets the grammar's simple type for its sort, so sorts are resolved against
      // the target grammar.
      elem._1 -> new NominalAtom(elem._1, grammar.types.getSimpleType(elem._2.sort))
    }

    // flatten ...
    val stateLFs = lf.at.toList.filter(_ != null).map {
      case (nom, state) =>
        stateToSatOp(nom, state, nomMap)
    }
    val flattened = HyloHelper.flattenLF(new Op("conj", stateLFs))
    //... and concatenate again
    HyloHelper.compact(flattened, nomMap(lf.root))
  }

  /**
   * utility function: converts string to sorted nominal (if possible)
   * @return None if conversion is not possible, the nominal otherwise
   */
  private[openccg] def stringToBasicSortedNominal(s: String): Option[BasicSortedNominal] =
    // Java's split drops trailing empty strings, so a string made only of colons yields an empty
    // list and None. Only the first colon separates: "x1:event:past" gives name "x1" and sort
    // "event:past", and "x1" gives an empty sort.
    s.split(":").toList match {
      case head :: tail =>
        Some(SortedNominal(head, tail.mkString(":")))
      case _ =>
        None
    }

  // some handy type synonyms
  private type BasicSortedNominal = SortedNominal[String, String, String, String]
  private type BasicProposition = Prop[String, String, String, String]

  /**
   * utility methods for conversion from XML elements
   */
  private[openccg] object xml {

    // Java-style XML printer
    private[openccg] val outputter = new XMLOutputter(Format.getCompactFormat())

    /**
     * Extractor object for <satop>-elements
     */
    object SatOpElement extends JDOMMatcher[(BasicSortedNominal, Element)] {
      override def unapply(e: Element): Option[(BasicSortedNominal, Element)] = {
        for {
          "satop" <- Some(e.getName)
          // The "nom" attribute is preferred; "nomvar" is used only when "nom" is absent.
          nomName <- attributeValueOf(e, "nom") orElse attributeValueOf(e, "nomvar")
          nom <- stringToBasicSortedNominal(nomName)
          child <- childOf(e)
        } yield (nom, child)
      }
    }

    /**
     * Extractor object for <op name="conj">-elements
     */
    object ConjElement extends JDOMMatcher[List[Element]] {
      override def unapply(e: Element): Option[List[Element]] = {
        for {
          "op" <- Some(e.getName)
          "conj" <- attributeValueOf(e, "name")
        } yield childrenOf(e)
      }
    }

    /**
     * Extractor object for <prop>-elements
     */
    object PropElement extends JDOMMatcher[BasicProposition] {
      override def unapply(e: Element): Option[BasicProposition] = {
        for {
          "prop" <- Some(e.getName)
          p <- attributeValueOf(e, "name")
        } yield Prop[String, String, String, String](p)
      }
    }

    /**
     * Extractor object for <diamond>-elements
     */
    object DiamondElement extends JDOMMatcher[(String, Element)] {
      override def unapply(e: Element): Option[(String, Element)] = {
        for {
          "diamond" <- Some(e.getName)
          mode <- attributeValueOf(e, "mode")
          child <- childOf(e)
        } yield (mode, child)
      }
    }

    /**
     * Extractor object for <nom>- and <nomvar>-elements
     */
    object NominalElement extends JDOMMatcher[BasicSortedNominal] {
      override def unapply(e: Element): Option[BasicSortedNominal] = {
        for {
          elemName <- Some(e.getName) if elemName == "nom" || elemName == "nomvar"
          name <- attributeValueOf(e, "name")
          nom <- stringToBasicSortedNominal(name)
        } yield nom
      }
    }

    /**
     * Extracts a basic logical form from an XML element
     * This is the toplevel/outside method
     */
    private[openccg] def outside(elem: Element, lfBuilder: BasicLogicalForm.Builder): BasicLogicalForm.Builder = {
      elem match {
        case SatOpElement(nom, child) =>
          // Every satop reached here calls setRoot, so a conj of several satops sets the root more
          // than once.
          lfBuilder.setRoot(nom.name)
          lfBuilder.addState(nom.name, inside(child, lfBuilder, nom.name, BasicState.newBuilder(nom.sort)).build)
        case ConjElement(children) =>
          (lfBuilder /: children) {
            case (builder, child) =>
              outside(child, builder)
          }
        case _ =>
          throw new ConversionException("unmatched element: %s".format(outputter.outputString(elem)))
      }
    }

    /**
     * Extracts a basic logical form from an XML element
     * This is the state/inside method
     * 
     * @todo refactor (missing state parameter?)
     */
    private[openccg] def inside(elem: Element, lfBuilder: BasicLogicalForm.Builder, stateName: String,
      stateBuilder: BasicState.Builder): BasicState.Builder = {
      elem match {
        case PropElement(prop) =>
          stateBuilder.setProposition(prop.p)
        // Only the nominal that names the current state sets its sort. Any other bare nominal
        // falls through and raises a ConversionException.
        case NominalElement(nom) if nom.name == stateName =>
          stateBuilder.setSort(nom.sort)
        case DiamondElement(mode, child) =>
          child match {
            case PropElement(prop) =>
              stateBuilder.addFeature(mode, prop.p)
            case NominalElement(nom) =>
              stateBuilder.addRelation(mode, nom.name)
            // A conj whose first child is a nominal starts a nested state. The whole conj is
            // walked under that nominal's name, so its leading nominal sets the new state's sort.
            // The state is stored in the form, and the current state only keeps a relation to its
            // name.
            case ConjElement(NominalElement(nom) :: tail) =>
              val newState =
                inside(child, lfBuilder, nom.name, BasicState.newBuilder(nom.sort)).build
              lfBuilder.addState(nom.name, newState)
              stateBuilder.addRelation(mode, nom.name)
            case _ =>
              throw new ConversionException("unmatched element: %s".format(outputter.outputString(child)))
          }
        case ConjElement(children) =>
          (stateBuilder /: children) {
            case (builder, child) =>
              inside(child, lfBuilder, stateName, builder)
          }
        case _ =>
          throw new ConversionException("unmatched element: %s".format(outputter.outputString(elem)))
      }
    }

  }

  /**
   * converts from OpenCCG's Java-based logical forms to our generic Scala-based ones.
   * @param lf the logical form to convert to our generic Scala-based representation
   * @return the converted LF
   */
  def fromCCG(lf: LF): BasicLogicalForm = {
    require(lf != null, "input LF must not be null")

    // perform a flattening first
    val compactLF = HyloHelper.compact(HyloHelper.flattenLF(lf), null)
    val rootElement = compactLF.toXml()

    xml.outside(rootElement, BasicLogicalForm.newBuilder).build
  }
}
