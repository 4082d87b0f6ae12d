package de.dfki.tarot.cogx

import de.dfki.tarot.nlp.lf._

object CASTLogicalForms {
  val WM_REFERENT_SORT = "castreferent"
  
  // matches nominals of the referent sort whose name encodes a working memory address
  def toReferent: PartialFunction[(String,BasicState),WMAddress] = {
    case (WMAddress.FromPlanner(wma), state) if state.sort == WM_REFERENT_SORT => wma
  }
  
  // keeps the input alongside the result of f
  def wrap[A,B](f: PartialFunction[A,B]): PartialFunction[A,(A,B)] =
    new PartialFunction[A, (A,B)] {
      def isDefinedAt(x: A) = f.isDefinedAt(x)
      def apply(x: A) = (x, f(x))
    }
  
  // defined only for the nominal that refers to the given address
  def referentStateOf(ref: WMAddress): PartialFunction[(String,BasicState),(String,BasicState)] = 
    Function.unlift[(String,BasicState),(String,BasicState)]{ wrap(toReferent).lift andThen {
      // Backticks compare against ref instead of binding a new name, so only nominals addressing
      // exactly ref match.
      case Some((ns,`ref`)) => Some(ns);
      case _ => None;
    } }
  
  def findReferent(ref: WMAddress): ((String,BasicState)) => Boolean = referentStateOf(ref).lift andThen (_.isDefined)
  
  def referentsInLF(lf: BasicLogicalForm): Set[WMAddress] =
      // Several nominals may share an address; toSet keeps each address once.
      lf.at.collect(wrap(toReferent)).map(_._2).toSet
      
  // applies exp to the first nominal referring to ref; returns lf unchanged if there is none
  def expandReferentSubtree(lf: BasicLogicalForm, ref: WMAddress, exp: (String, BasicState, BasicLogicalForm.Builder) => BasicLogicalForm.Builder): BasicLogicalForm = 
    lf.at.find(findReferent(ref)) match {
      case Some((s,state)) =>
        // exp gets a builder for the whole form, not just the subtree under s.
        exp(s, state, lf.toBuilder).build;
      case _ => lf;
    }
}
