package de.dfki.tarot.nlp.hylo

import scala.util.parsing.combinator._
import scala.util.control.Exception._

import de.dfki.tarot.util.ParseException

/**
 * A sorted hybrid propositional logic formula representation with support for conversion
 * from and to human-readable strings.
 * 
 * The string representation syntax has seven elements:
 * 
 * Element Type | Regex                     | Example
 * -------------+---------------------------+---------
 * token        | [a-zA-Z0-9][a-zA-Z0-9_-]* | `cat123`
 * quoted token | "([^"\]+\|\[^\w])*"       | `"cat"`
 * string token | token \| quoted_token     | `cat123`
 * nominal      | string_token:string_token | `instance1:dog`
 * proposition  | string_token              | `dog`
 * modal        | @{nominal} \| &lt;string_token&gt; | `@{instance1:dog}`
 * modalised    | modal formula             | `@{instance1:dog} hasname:string`
 * 
 * with the following precedence rules:
 *  - brackets (`( ... )`) override default precedence;
 *  - modalised formulas bind more strongly than conjunctions.
 * 
 * Conjuncts are separated by `^`. A proposition that equals the truth token stands for
 * the always-true formula.
 * 
 * @constructor Create a new factory for basic formula representations.
 * 
 * @param truthToken The token which stands for the always-true formula in formula strings.
 */
class BasicFormulaRepresentation(val truthToken: String)
extends FormulaParser[String, String, String, String]
   with FormulaOutputter[String, String, String, String] {
  
  import BasicFormulaRepresentation._
  import BasicFormulaRepresentation.IntermediateFormula._
  
  /**
   * A parser for basic hybrid logic formulas.
   */
  private object TheParser extends RegexParsers {
    def escapedChar: Parser[String] = "\\" ~> ("[^\\w]".r)
    /**
     * An escape is a backslash followed by one non-word character, and only that character is
     * kept: `"a\"b"` yields a"b.
     */
    def stringLiteral: Parser[String] = "\"([^\"\\\\]|\\\\[^\\w])*\"".r ^^ { s => s.substring(1, s.length - 1).replaceAll("\\\\([^\\w])", "$1") }
    
    def alphanumeric: Parser[String] = "[a-zA-Z0-9][a-zA-Z0-9_-]*".r
    def stringToken: Parser[String] = (alphanumeric | stringLiteral)
    def conjunction: Parser[Conjunction] = (atomic ~ rep("^" ~> atomic)) ^^ { case f ~ tail => Conjunction(f :: tail) }
    /**
     * Nominal must be tried before proposition: a proposition would accept just the first token of
     * `dog:cat`, and the enclosing conjunction would then fail at `:` without coming back to try
     * the nominal.
     */
    def atomic: Parser[IntermediateFormula] = (nominal | proposition | modalised | "(" ~> conjunction <~ ")")
    def modal: Parser[Product with Serializable with Modal] = (satOp | diamond)
    def modalised: Parser[Modalised] = (modal ~ atomic) ^^ { case m ~ f => Modalised(m, f) }
    def satOp: Parser[SatOp] = "@" ~> "{" ~> nominal <~ "}" ^^ { n => SatOp(n) }
    def diamond: Parser[Diam] = "<" ~> stringToken <~ ">" ^^ { s => Diam(s) }
    def proposition = stringToken ^^ {
      // Any proposition spelled exactly like truthToken is read as Truth, so Prop(truthToken)
      // printed by toString parses back as True.
      case s if s == truthToken => Truth
      case s                    => Proposition(s)
    }
    def nominal = (stringToken ~ ":" ~ stringToken) ^^ { case s1 ~ ":" ~ s2 => Nominal(s1, s2) }
  }
  
  protected[hylo]
  def intermediateFromString(s: String): Either[ParseException, IntermediateFormula] = {
    // Null input throws IllegalArgumentException instead of producing a Left.
    require(s != null, "input string must not be null")
    
    // parseAll succeeds only if the whole input is consumed; RegexParsers skips whitespace before
    // each token.
    TheParser.parseAll(TheParser.conjunction, s) match {
      case TheParser.Success(result, _) => Right(result)
      case res: TheParser.Failure       => Left(new ParseException(s, res.msg, res.next.offset))
    }
  }
  
  def fromString(s: String): Either[Throwable, Formula[String, String, String, String]] = {
    intermediateFromString(s).right map { f =>
      // IllegalStateException from toFormula becomes a Left; joinRight merges it with a parse
      // failure into one Either[Throwable, Formula].
      catching(classOf[IllegalStateException]) either toFormula(f)
    } joinRight
  }
  
  def toString(f: Formula[String, String, String, String]): String = {
    // Printing goes through the intermediate tree so that the bracketing rules of portrayForm
    // apply.
    portrayForm(fromFormula(f), truthToken)
  }
}

object BasicFormulaRepresentation {
  import IntermediateFormula._
  
  /**
   * An intermediate abstract syntax tree that is used as the result type for parsing and
   * as the source type for printing formulas.
   */
  sealed trait IntermediateFormula
  
  /**
   * Contains implementations of the various possible intermediate formula nodes.
   */
  object IntermediateFormula {
    /**
     * A conjunction of more primitive formulas.
     * @param fs the conjuncts
     */
    case class Conjunction(fs: List[IntermediateFormula]) extends IntermediateFormula {
      // The parser always yields at least one conjunct, and toFormula and portrayForm have no case
      // for an empty list.
      require(!fs.isEmpty, "conjunction must be nonempty")
    }
    
    /**
     * A formula which is prefixed with a modality.
     * @param mod the modality
     * @param f the modalised formula
     */
    case class Modalised(mod: Modal, f: IntermediateFormula) extends IntermediateFormula
    
    /**
     * The modality of a `Modalised` formula.
     */
    sealed trait Modal
    
    /**
     * An existential modality indicating that some directed edge must
     * link the current context to another node.
     * @param mod a token discriminating this modality from other modalities
     */
    case class Diam(mod: String) extends Modal
    
    /**
     * A satisfaction operator, which evaluates its inner formula at the node
     * named by the nominal.
     * @param nom a nominal
     */
    case class SatOp(nom: Nominal) extends Modal
    
    /**
     * A nominal together with its sort.
     * 
     * @param nom a string token naming the nominal
     * @param sort a string token giving the sort of the nominal
     */
    case class Nominal(nom: String, sort: String) extends IntermediateFormula
    
    /**
     * A proposition.
     * @param p the string token representation of this proposition
     */
    case class Proposition(p: String) extends IntermediateFormula
    
    /**
     * An always-true formula.
     */
    case object Truth extends IntermediateFormula
    
    
    /**
     * Allows conversion from the representation of formulas in the
     * `de.dfki.tarot.nlp.hylo` package to the `IntermediateFormula`
     * class.
     * 
     * @param f a sorted hybrid modal logic formula
     * @return an intermediate formula
     */
    def fromFormula(f: Formula[String, String, String, String]): IntermediateFormula = {
      require(f != null, "formula must not be null")
      
      def fromSortedNominal(f: SortedNominal[String, String, String, String]): Nominal = f match {
        case SortedNominal(n, s) => Nominal(n, s)
      }
      
      f match {
        // Each And becomes a two-element Conjunction, so nesting is kept as is and portrayForm
        // decides where brackets are needed.
        case And(l, r)           => Conjunction(List(fromFormula(l), fromFormula(r)))
        case True()              => Truth
        case Prop(p)             => Proposition(p)
        case SortedNominal(n, s) => Nominal(n, s)
        case At(nom, f2)         => Modalised(SatOp(fromSortedNominal(nom)), fromFormula(f2))
        case Diamond(m, f2)      => Modalised(Diam(m), fromFormula(f2))
        // Formula kinds not listed here throw; toString does not catch this, unlike fromString.
        case _                   => throw new IllegalStateException("don't know how to convert %s" format f.toString)
      }
    }
    
    /**
     * Allows conversion from an intermediate formula to a general representation
     * of formulas.
     * @param f a formula as represented in the formula parser/outputter
     * @return a formula in object form
     */
    def toFormula(f: IntermediateFormula): Formula[String, String, String, String] = {
      def toSortedNominal(f: Nominal): SortedNominal[String, String, String, String] = f match {
        case Nominal(n, s) => new SortedNominal(n, s)
        case _             => throw new IllegalStateException("don't know what to do with %s" format f.toString)
      }
      
      f match {
        case Conjunction(List(g))    => toFormula(g)
        case Conjunction(List(a, b)) => new And(toFormula(a), toFormula(b))
        // Extra conjuncts fold to the left, so `a ^ b ^ c` becomes And(And(a, b), c), matching how
        // portrayForm prints left-nested And chains without brackets.
        case Conjunction(a :: b :: rest) => toFormula(Conjunction(Conjunction(List(a, b)) :: rest))
        case Proposition(p)          => new Prop(p)
        case Truth                   => new True()
        case n @ Nominal(_, _)       => toSortedNominal(n)
        case Modalised(SatOp(nom), g) => new At(toSortedNominal(nom), toFormula(g))
        case Modalised(Diam(r), g)   => new Diamond(r, toFormula(g))
        case _                       => throw new IllegalStateException("don't know what to do with %s" format f.toString)
      }
    }
  }
  
  /**
   * Returns the given string for use as a `string_token`: a token is passed through
   * unchanged, anything else is quoted, with quotes and backslashes escaped.
   * 
   * @param s a string
   * @return the string, as a `stringToken`
   */
  def guardStringToken(s: String): String =
    if (s.matches("[a-zA-Z0-9][a-zA-Z0-9_-]*")) s else "\"" + s.replaceAll("([\"\\\\])", "\\\\$1") + "\""
  
  /**
   * Returns a string representation of the given formula. Parentheses are only added
   * around a conjunction that is the right conjunct of a binary conjunction or the scope
   * of a modal operator.
   * 
   * @param f an intermediate formula
   * @param truthToken the token to print for the always-true formula
   * @return a string representation of the given formula
   */
  def portrayForm(f: IntermediateFormula, truthToken: String): String = {
    def portrayNominal(f: Nominal): String = f match {
      case Nominal(nom, sort) => "%s:%s" format (guardStringToken(nom), guardStringToken(sort))
      case _                  => throw new IllegalStateException("don't know how to portray %s" format f)
    }
    
    def portrayModal(m: Modal): String = m match {
      case SatOp(nom) => "@{%s}" format portrayNominal(nom)
      case Diam(mod)  => "<%s>"  format guardStringToken(mod)
    }
    
    f match {
      case Conjunction(List(g)) => portrayForm(g, truthToken)
      case Conjunction(List(a, b)) => b match {
        // A right conjunct that is itself a conjunction keeps its brackets: And(a, And(b, c))
        // prints `a ^ (b ^ c)`, whereas `a ^ b ^ c` would reparse as And(And(a, b), c).
        case Conjunction(_) => "%s ^ (%s)" format (portrayForm(a, truthToken), portrayForm(b, truthToken))
        case _              => "%s ^ %s"   format (portrayForm(a, truthToken), portrayForm(b, truthToken))
      }
      // Same left fold as in toFormula; the nested left conjunct is printed without brackets, so
      // And(And(a, b), c) prints as `a ^ b ^ c` and parses back to the same tree.
      case Conjunction(a :: b :: rest)       => portrayForm(Conjunction(Conjunction(List(a, b)) :: rest), truthToken)
      case Proposition(p)          => guardStringToken(p)
      case Truth                   => truthToken
      case n @ Nominal(_, _)       => portrayNominal(n)
      case Modalised(mod, g)       => g match {
        // Modalised formulas bind more strongly than `^`, so `@{n:s}a ^ b` would reparse as
        // (@{n:s}a) ^ b; the brackets keep the whole conjunction in the modal's scope.
        case Conjunction(_) => "%s(%s)"  format (portrayModal(mod), portrayForm(g, truthToken))
        case _              => "%s%s"    format (portrayModal(mod), portrayForm(g, truthToken))
      }
      case _                       => throw new IllegalStateException("don't know how to portray %s" format f)
    }
  }
}
