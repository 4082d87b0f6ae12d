package de.dfki.tarot
package nlp.lf

import util.JDOMMatcher
import nlp.hylo.SortedNominal
import nlp.lf.BasicLogicalForm.{Builder => LFBuilder}
import nlp.lf.BasicState.{Builder => StateBuilder}

import opennlp.ccg.hylo._
import opennlp.ccg.grammar.Grammar
import opennlp.ccg.synsem.{LF => CCGLogicalForm}

import scala.collection.JavaConversions.{seqAsJavaList, asScalaBuffer}
import org.jdom.Element

/**
 * Utility methods to convert between our [[BasicLogicalForm]] representation and OpenCCG's HyloSuite-based representation.
 * Converting from OpenCCG is fallible, meaning that you might get a [[ConversionException]] when an element
 * of the OpenCCG LF cannot be matched.
 */
object ccg {
  private type BasicSortedNominal = SortedNominal[String, String, String, String]
  private type BasicProposition = nlp.hylo.Prop[String, String, String, String]
  
  /**
   * Converts our internal [[BasicLogicalForm]] representation into an OpenCCG LF.
   * @param grammar CCG grammar object needed to initialize types in new `NominalAtom`s
   * @param lf the [[BasicLogicalForm]] to convert
   * @return the converted OpenCCG LF
   */
  def toCCG(grammar: Grammar, lf: BasicLogicalForm) = {
    require(grammar != null, "grammar must not be null")
    require(lf != null, "input logical form must not be null")
    // Relation targets and the root are looked up by name in this map, so a name missing from
    // lf.at makes toCCG fail.
    val nomMap = lf.at map {
      elem => elem._1 -> new NominalAtom(elem._1, grammar.types.getSimpleType(elem._2.sort))
    }
    def stateToSatOp(nom: String, state: BasicState) = {
      val propLF = state.proposition map {new Proposition(_)}
      val featLFs = state.features filter (_ != null) map { case (mode, prop) =>
         new Diamond(new ModeLabel(mode), new Proposition(prop))
      }
      val relLFs = state.relations filter (_ != null) map { case (mode, target) =>
         new Diamond(new ModeLabel(mode), nomMap(target))
      }
      // The order inside each conjunction is fixed: proposition first, then features, then
      // relations.
      val op = new Op("conj", seqAsJavaList(propLF.toList ++ featLFs.toList ++ relLFs.toList))
      new SatOp(nomMap(nom), op)
    }
    val stateLFs = lf.at.toList filter (_ != null) map { case (nom, state) => stateToSatOp(nom, state) }
    val flattened = HyloHelper.flattenLF(new Op("conj", stateLFs))
    HyloHelper.compact(flattened, nomMap(lf.root))
  }

  /**
   * The text before the first colon is the nominal name and the rest, colons included, is the
   * sort, so "x1:a:b" gives name "x1" and sort "a:b". A string made only of colons splits to
   * nothing and gives None.
   */
  private[lf] def stringToBasicSortedNominal(s: String): Option[BasicSortedNominal] = s split ":" toList match {
     case head :: tail => Some(new BasicSortedNominal(head, tail mkString ":"))
     case _ => None
  }

  /**
   * XML utilities operating on JDOM elements rather than DOM or ScalaXB nodes.
   * Nodes of these types can be matched with the extractors provided in this module.
   */
  object xml {
    /**
     * Extractor for `satop` elements that represent nominals and pointers to their associated states.
     */
    object SatOpElement extends JDOMMatcher[(BasicSortedNominal, Element)] {
      def unapply(e: Element): Option[(BasicSortedNominal, Element)] =
        for {
          "satop" <- Some(e.getName)
          // If an element has both attributes, "nom" is used before "nomvar".
          nom <- attributeValueOf(e, "nom") orElse attributeValueOf(e, "nomvar") flatMap stringToBasicSortedNominal
          child <- childOf(e)
        } yield (nom, child)
    }

    /**
     * Extractor for `op` elements representing conjunctions.
     */
    object ConjElement extends JDOMMatcher[List[Element]] {
      def unapply(e: Element): Option[List[Element]] =
        for {
          "op" <- Some(e.getName)
          "conj" <- attributeValueOf(e, "name")
        } yield childrenOf(e)
    }

    /**
     * Extractor for `prop` elements.
     */
    object PropElement extends JDOMMatcher[BasicProposition] {
      def unapply(e: Element): Option[BasicProposition] =
        for {
          "prop" <- Some(e.getName)
          p <- attributeValueOf(e, "name")
        } yield new BasicProposition(p)
    }

    /**
     * Extractor for `diamond` elements.
     */
    object DiamondElement extends JDOMMatcher[(String, Element)] {
      def unapply(e: Element): Option[(String, Element)] =
        for {
          "diamond" <- Some(e.getName)
          mode <- attributeValueOf(e, "mode")
          child <- childOf(e)
        } yield (mode, child)
    }

    /**
     * Extractor for `nom` and `nomvar` elements.
     */
    object NominalElement extends JDOMMatcher[BasicSortedNominal] {
      def unapply(e: Element): Option[BasicSortedNominal] =
        for {
          ln <- Some(e.getName) if ln == "nom" || ln == "nomvar"
          sortedNom <- attributeValueOf(e, "name") flatMap stringToBasicSortedNominal
        } yield sortedNom
    }

    private[lf] def outside(elem: Element, lfBuilder: LFBuilder): LFBuilder = elem match {
      case SatOpElement(nom, child) =>
        lfBuilder.setRoot(nom.name)
        lfBuilder.addState(nom.name, inside(child, lfBuilder, nom.name, BasicState.newBuilder(nom.sort)).build)
      // The builder is threaded through every satop in the conjunction.
      case ConjElement(children) => (lfBuilder /: children) {case (builder, child) => outside(child, builder)}
      case _ => throw new ConversionException("unmatched element: %s" format (outputter outputString elem))
    }

    private[lf] def inside(elem: Element, lfBuilder: LFBuilder, stateName: String, stateBuilder: StateBuilder): StateBuilder = {
      elem match {
        case PropElement(prop) => stateBuilder setProposition prop.p
        // A nominal is accepted only when it names the state being built. Any other bare nominal
        // falls through to the exception below.
        case NominalElement(nom) if nom.name == stateName => stateBuilder setSort nom.sort
        case DiamondElement(mode, child) => child match {
          case PropElement(prop) => stateBuilder.addFeature(mode, prop.p)
          case NominalElement(nom) => stateBuilder.addRelation(mode, nom.name)
          // A diamond over a conjunction that opens with a nominal is an embedded state. It is
          // built as a separate state in the LF builder, and the current state keeps only a
          // relation to it by name.
          case ConjElement(NominalElement(nom) :: _) =>
            // The whole conjunction is passed with the embedded nominal as state name, so its
            // leading nominal matches the NominalElement case above and sets the sort.
            lfBuilder.addState(nom.name, inside(child, lfBuilder, nom.name, BasicState.newBuilder(nom.sort)).build)
            stateBuilder.addRelation(mode, nom.name)
          case _ => throw new ConversionException("unmatched element: %s" format (outputter outputString child))
        }
        case ConjElement(children) => (stateBuilder /: children) {case (builder, child) => inside(child, lfBuilder, stateName, builder)}
        case _ => throw new ConversionException("unmatched element: %s" format (outputter outputString elem))
      }
    }

    /**
     * Used only to render unmatched elements in exception messages.
     */
    private[lf] val outputter = new org.jdom.output.XMLOutputter(org.jdom.output.Format.getCompactFormat())
  }

  /**
   * Converts an OpenCCG [[CCGLogicalForm]] into our internal [[BasicLogicalForm]] representation.
   * It should be noted that this conversion is completely over the XML representation, i.e.
   * we call [[opennlp.ccg.synsem.LF#toXml]] on the [[CCGLogicalForm]] and then inspect the resulting
   * JDOM Element tree to build our representation.
   * @param lf the OpenCCG [[CCGLogicalForm]] to convert
   * @return the converted [[BasicLogicalForm]]
   */
  def fromCCG(lf: CCGLogicalForm) = {
    require(lf != null, "input LF must not be null")
    import xml._

    // The LF is flattened and compacted, as toCCG does, before its XML is matched against the
    // extractors.
    val compactLF = HyloHelper.compact(HyloHelper.flattenLF(lf), null)
    val rootElement = compactLF.toXml
    outside(rootElement, BasicLogicalForm.newBuilder).build
  }
}
