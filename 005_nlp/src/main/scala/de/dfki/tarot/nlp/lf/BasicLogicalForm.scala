/*
 * Holds a logical form as a root nominal plus a map from each nominal to its BasicState, and
 * converts it to and from a bracketed text form such as "@{n1:s}(dog ^ <det>some ^ <rel>(n2:t ^
 * cat))". Parsing goes through LogicalFormParser into nested tuples. processState walks those
 * tuples recursively into a Builder. build then requires that every state can be reached from the
 * root through relations. toString walks the same relations depth-first and expands each nominal's
 * body only once.
 */
package de.dfki.tarot.nlp.lf

import scala.collection.mutable
import de.dfki.tarot.nlp.hylo.Prop
import de.dfki.tarot.util.BuildException
import de.dfki.tarot.util.MutableBuilder
import de.dfki.tarot.util.ParseException
import de.dfki.tarot.nlp.hylo.SortedNominal

class BasicLogicalForm(val root: String, val at: Map[String,BasicState]) extends LogicalForm[String,String,String,String,BasicState] {
  import BasicLogicalForm._
  
  def canEqual(other: Any): Boolean = other.isInstanceOf[BasicLogicalForm]
  
  override def equals(other: Any): Boolean = other match {
    case that: BasicLogicalForm => (that canEqual this) && root == that.root && at == that.at
    case _                      => false
  }
  
  /**
   * Combines the same two fields that equals compares, so equal forms get equal hash codes.
   */
  override def hashCode(): Int = at.hashCode() + 41 * (root.hashCode() + 41)  

  /**
   * The function is applied only to the entries where it is defined, and the others are copied
   * unchanged. The result goes through build again, so a new relation to a missing or unreachable
   * nominal ends in BuildException.
   */
  def mapStates(f: PartialFunction[(String,BasicState),BasicState]) : BasicLogicalForm = {
    val builder = toBuilder
    for (ns <- at) {
      if (f.isDefinedAt(ns)) {
        builder.updateState(ns._1, f(ns))
      }
    }
    builder.build
  }
  
  def toBuilder: BasicLogicalForm.Builder = new BasicLogicalForm.Builder(Some(root), at)
  
  override def toString(): String = {
    // nominals already expanded are printed as "nom:sort" only
    def traverseNominal(nom: String, useSatOp: Boolean, closed: mutable.Set[String]) : String = {
      val buf = new StringBuffer()
      val items = new mutable.ListBuffer[String]()
      if (useSatOp) {
        // at(nom) cannot miss here, because build already required every relation target reachable
        // from the root to be present in at.
        buf.append("@{%s:%s}".format(toStringToken(nom), toStringToken(at(nom).sort)))
      }
      else {
        items += "%s:%s".format(toStringToken(nom), toStringToken(at(nom).sort))
      }
      if (!closed.contains(nom)) {
        closed += nom
        val state = at(nom)
        state.proposition.foreach(s => items += toStringToken(s))
        for ( (k,v) <- state.features ) {
	      items += "<%s>%s".format(toStringToken(k), toStringToken(v))
        }
        for ( (k,v) <- state.relations ) {
	      items += "<%s>%s".format(toStringToken(k), traverseNominal(v, false, closed))
        }
      }
      buf.append(items.mkString("(",  " ^ ", ")"))
      buf.toString
    }
    traverseNominal(root, true, mutable.Set.empty)
  }
}

object BasicLogicalForm {
  private type BasicProposition = Prop[String,String,String,String]
  private type BasicSortedNominal = SortedNominal[String,String,String,String]
  
  class Builder private[lf] (_mayRoot: Option[String], _at: Map[String,BasicState]) extends MutableBuilder[Builder,BasicLogicalForm] {
    private var mayRoot: Option[String] = _mayRoot
    /**
     * Copies the entries into a fresh mutable map, so edits to the builder leave the source form
     * untouched.
     */
    private val at: mutable.Map[String, BasicState] = mutable.Map[String, BasicState]() ++ _at
    
    /**
     * Sets or updates the root 
     */
    def setRoot(nom: String) : Builder = {
      mayRoot = Some(nom)
      this
    }
    
    def addState(nom: String, state: BasicState) : Builder = {
      // A second state for the same nominal raises IllegalStateException and leaves the first in
      // place. processState wraps it in BuildException.
      at.get(nom).foreach(s => throw new IllegalStateException("state already present for nominal %s".format(nom)))
      at.put(nom, state)
      this
    }
    
    def updateState(nom: String, state: BasicState) : Builder = 
      mapState(nom, _ => state)
    
    /**
     * Changes only a nominal that is already present; an absent one raises IllegalStateException
     * directly, not wrapped.
     */
    def mapState(nom: String, f: BasicState => BasicState) : Builder = {
      at.get(nom) match {
        case Some(state) => {
          at.put(nom, f(state))
          this
        }
        case None => throw new IllegalStateException("no state to update for nominal %s".format(nom))
      }
    }
    
    def containsNominal(nom: String) : Boolean = at.contains(nom)
    
    /**
     * Removes nominals that are not reachable from the root
     */
    def removeUnreachableStates(): Builder = {
      for ( s <- unreachableStates ) {
        at -= s
      }
      this
    }
    
    /**
     * Depth-first search from the root along relation targets. It raises IllegalStateException if
     * no root is set, and IllegalArgumentException if a relation names a nominal with no state. It
     * returns the nominals that the search did not visit.
     */
    protected def unreachableStates: Set[String] = {
      try {
        require(mayRoot.isDefined, "root must be defined")
      }
      catch {
        case e: IllegalArgumentException => throw new IllegalStateException(e)
      }
      val root = mayRoot.get
      val visited = mutable.Set.empty[String]
      def traverseCheck(nom: String) {
        if (!visited.contains(nom)) {
          visited += nom
          val mayState = at.get(nom)
          require(mayState.isDefined, "'at must contain nominal \"%s\"".format(nom))
          mayState.get.relations.map(_._2).foreach(traverseCheck)
        }
      }
      traverseCheck(root)
      val allNoms: Set[String] = at.map(_._1).toSet
      allNoms.diff(visited.toSet)
    }
    
    
    /**
     * at.toMap takes a snapshot, so the copy and this builder can then be changed independently.
     */
    def duplicate : Builder = new Builder(mayRoot, at.toMap)

    /**
     * Both validation exception types become BuildException. mayRoot.get cannot fail here, because
     * unreachableStates already required a root.
     */
    def build: BasicLogicalForm = {
      try {
        
        val unreachable = unreachableStates
        
        require(unreachable.isEmpty, "states %s are not reachable from the root".format(unreachable.mkString("{",", ","}")))
        
        new BasicLogicalForm(mayRoot.get, at.toMap)
      }
      catch {
        case e: IllegalArgumentException => throw new BuildException(e)
        case e: IllegalStateException => throw new BuildException(e)
      }
    }
  }
  
  def newBuilder = new Builder(None, Map.empty)
  
  // backslash-escapes quotes and backslashes, as read by LogicalFormParser.stringLiteral
  private def escaped(s: String) : String = s.replaceAll("([\"\\\\])", "\\\\$1")
  
  /**
   * A token stays bare only if it matches alphanumeric in full; otherwise it is quoted and
   * escaped. The trim check keeps strings with surrounding whitespace quoted, since the parser
   * would skip that whitespace. For example, "a b" is printed as "\"a b\"".
   */
  private[lf] def toStringToken(s: String) : String 
    = LogicalFormParser.parseAll(LogicalFormParser.alphanumeric, s) match {
      case LogicalFormParser.Success(_,_) if s.trim == s => s
      case _ => "\"" + escaped(s) + "\""
    }
  
  private object LogicalFormParser extends scala.util.parsing.combinator.RegexParsers {
    // the relations hold StateWithNominal values; typed as Any since the aliases refer to each other
    type StateBody = (Option[BasicProposition], List[(String, BasicProposition)], List[(String, Any)])
    type StateWithNominal = (BasicSortedNominal, Option[StateBody])
    
    def escapedChar = "\\" ~> """[^\w]""".r
    /**
     * Drops the surrounding quotes, then removes each backslash that comes before a non-word
     * character, so the literal "a\"b" yields a"b.
     */
    def stringLiteral = """"([^"\\]|\\[^\w])*"""".r ^^ { s => s.substring(1, s.length - 1).replaceAll("""\\([^\w])""", "$1") }  
    def alphanumeric: Parser[String] = """[a-zA-Z0-9][a-zA-Z0-9_-]*""".r
    def stringToken = alphanumeric | stringLiteral
    
    def proposition: Parser[BasicProposition] = stringToken ^^ { s => new BasicProposition(s) }
    def nominal : Parser[String] = stringToken
    def sort: Parser[String] = stringToken
    def modality: Parser[String] = stringToken
    def diamond = "<" ~> modality <~">"

    // top state
    def atState = "@" ~> "{" ~> sortedNominal ~ "}" ~ state ^^ {
        case nominal ~ "}" ~ body => (nominal, body) 
    }

    def sortedNominal: Parser[BasicSortedNominal] = nominal ~ ":" ~ sort ^^ { 
      case (name ~ ":" ~ sortName) => new BasicSortedNominal(name, sortName)
    }
    
    // state between parentheses, e.g. "(dog ^ <det>some)"
    def state: Parser[StateBody] = "(" ~> stateBody <~ ")"
    // Items are joined by "^", as toString prints them, so a state without a proposition starts
    // with its first feature or relation.
    def stateBody: Parser[StateBody]
       = ((proposition ^^ (Some(_))) ~ rep("^" ~> feature) ~ rep("^" ~> relation)
       | success(None) ~ rep1sep(feature, "^") ~ rep("^" ~> relation)
       | success(None) ~ success(Nil) ~ repsep(relation, "^")) ^^ {
         // The alternatives are tried in order: first with a proposition, then starting with
         // features, then relations only. An empty body "()" therefore parses through the third
         // alternative with no items.
         case p ~ fs ~ rs => (p, fs, rs) 
       }

    /**
     * A body is optional, so "(n2:t)" is accepted here, which is how toString prints a nominal it
     * has already expanded. Such a reference adds no state of its own.
     */
    def stateWithNominal : Parser[StateWithNominal] =
        "(" ~> sortedNominal ~ opt("^" ~> stateBody) <~ ")" ^^ { case a ~ b => (a, b) }
        
    def feature : Parser[(String,BasicProposition)]
       = diamond ~ proposition ^^ { case a ~ b => (a, b) }
       
    def relation : Parser[(String, StateWithNominal)]
       = diamond ~ stateWithNominal ^^ { case a ~ b => (a, b) }

  }

  /**
   * Recurses into each relation target that has a body before adding the current state, so
   * children enter the builder before their parent. A nominal given a body twice makes addState
   * fail, and that failure is rethrown as BuildException.
   */
  private def processState(lfBuilder: BasicLogicalForm.Builder, sn: BasicSortedNominal, body: LogicalFormParser.StateBody) {
    val stateBuilder : BasicState.Builder = BasicState.newBuilder(sn.sort)
    body._1.foreach(p => stateBuilder.setProposition(p.p))
    for ( (feature, prop) <- body._2 ) {
      stateBuilder.addFeature(feature, prop.p)
    }
    for ( (rel, x) <- body._3 ) {
      // Restores the tuple type that the parser declared as Any.
      val depState = x.asInstanceOf[LogicalFormParser.StateWithNominal]
      stateBuilder.addRelation(rel, depState._1.name)
      depState._2.foreach(depBody => processState(lfBuilder, depState._1, depBody))
    }
    try {
      lfBuilder.addState(sn.name, stateBuilder.build)  
    }
    catch {
      case e: IllegalStateException => throw new BuildException(e)
    }
  }
  
  /**
   * A null input raises IllegalArgumentException from require instead of being returned as Left.
   * Parse failures become ParseException with the failing offset. The root is set only after every
   * state has been added, and then build checks reachability.
   */
  def fromString(s: String) : Either[Exception,BasicLogicalForm] = {
    require(s != null, "input string must not be null")

    LogicalFormParser.parseAll(LogicalFormParser.atState, s) match {
      case LogicalFormParser.Success((sn, body), _) => {
        try {
          val lfBuilder = newBuilder
          processState(lfBuilder, sn, body) 
          lfBuilder.setRoot(sn.name)
          Right(lfBuilder.build)
        }
        catch {
          case b: BuildException => Left(b)
        }
      }
      case e: LogicalFormParser.Failure => Left(new ParseException(s, e.msg, e.next.offset)) 
    }
  }
  
  /**
   * Like {@link #fromString}, but throws the exception instead of returning it in an Either.
   */
  @throws(classOf[BuildException])
  @throws(classOf[ParseException])
  def checkedFromString(s: String) : BasicLogicalForm = {
    // Unwraps the Either result: a Right gives the form and a Left is thrown.
    fromString(s) match {
      case Right(b) => b
      case Left(a) =>  throw a
    }
  }

}
