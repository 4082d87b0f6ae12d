/*
 * Turns formulas into a Model by folding them into mutable states. Each top-level At conjunct is
 * collected into a LocalTmpState. Its commit() either merges it into the FinalMutableState already
 * bound to one of its nominals or creates a new state. Diamond subformulas commit a nested local
 * state first and record an edge to it. Call withFormula any number of times, then build, which
 * snapshots the states into immutable Model values.
 */
package de.dfki.tarot.nlp.hylo

class FormulaModelBuilder[P, M, N, S](sorting: Sorting[S]) {

  import collection.mutable
  
  
  /**
   * Plain class with reference identity, so two states with equal sort and propositions stay
   * distinct as set members and map keys; sort starts at sorting.bottom and only grows by join.
   */
  protected class FinalMutableState(var sort: S) {
    val propositions = mutable.Set.empty[P]
  }
    
  def withFormula(f: Formula[P, M, N, S]): this.type = {
    formulaGlobal(f)
    this
  }
    
  /**
   * Only conjunctions of At are accepted here; a bare Prop or Diamond at top level throws.
   */
  protected def formulaGlobal(f: Formula[P, M, N, S]) {
    f match {
      case And(l, r) =>
        formulaGlobal(l)
        formulaGlobal(r)  

      case At(nom, f) =>
        val st = new LocalTmpState
        formulaLocal(st, nom)
        formulaLocal(st, f)
        st.commit()
        
      case _ => throw new IllegalStateException("don't know how to build model for formula %s" format f)
    }
  }
  
  protected def formulaLocal(st: LocalTmpState, f: Formula[P, M, N, S]) {
    f match {
      case And(l, r) =>
        formulaLocal(st, l)
        formulaLocal(st, r)  
        
      case Prop(p) =>
        st.propositions += p
        
      case SortedNominal(n, s) =>
        st.names += n
        st.sorts += s
        
      // The target is committed before the edge is added, so for At(a, Diamond(r, SortedNominal(b,
      // s))) b gets bound first and a's state then gains the edge (r, state of b).
      case Diamond(rel, f) =>
        val st0 = new LocalTmpState
        formulaLocal(st0, f)
        val fs0 = st0.commit()
        st.relations += rel -> fs0
        
      // A nested At commits on its own and is not linked to st.
      case At(nom, f) =>
        val st0 = new LocalTmpState
        formulaLocal(st0, nom)
        formulaLocal(st0, f)
        st0.commit()
        
      case True() =>
        
      case _ => throw new IllegalStateException("don't know how to use formula %s" format f)
    }
  }

  protected class LocalTmpState {
    val propositions = mutable.Set.empty[P]
    val names = mutable.Set.empty[N]
    val sorts = mutable.Set.empty[S]
    val relations = mutable.Set.empty[(M, FinalMutableState)]
    
    def commit(): FinalMutableState = {
      
      // Bound names already map to a state; unbound ones are attached to whichever state this
      // commit settles on.
      val (boundNoms, unboundNoms) = names.toList.partition(finalNominals.keySet.contains)
  
      val fs = boundNoms match {
        case Nil =>
          // we don't point to an existing state, so we create a new one
          val me = new FinalMutableState(sorting.bottom)
          finalStates += me
          me
          
        case n :: ns =>
          // doesn't matter which nominal we take, they should all point to the same state
          val nfs = finalNominals(n)
          // Existing states are never merged, so bound nominals pointing at two different states
          // fail here.
          require(boundNoms.forall(finalNominals(_) == nfs), "nominals inconsistent")
          nfs
      }
      
      // sort up within this state
      val localSort = {
        val joinedSort = sorting.joinMore(sorts)
        require(joinedSort.isDefined, "sort inconsistency within the state")
        joinedSort.get
      }
      
      // cross check sort in global state
      fs.sort = sorting.join(fs.sort, localSort) match {
        case Some(x) => x
        case _ => throw new IllegalStateException("sort inconsistency")
      }
      
      // bind unbound nominals
      for (nom <- unboundNoms) {
        finalNominals += nom -> fs
      }
      
      // copy props into the global state
      fs.propositions ++= propositions
      
      // make relations
      for ((mod, to) <- relations) {
        finalRelations += FinalRelation(fs, to, mod)
      }
      
      fs
    }
  }
  
  protected val finalStates = mutable.Set.empty[FinalMutableState]
  protected case class FinalRelation(from: FinalMutableState, to: FinalMutableState, mod: M)
  protected val finalRelations = mutable.Set.empty[FinalRelation]
  protected val finalNominals = mutable.Map.empty[N, FinalMutableState]
  
  def build = {
    // Each mutable state maps to exactly one immutable state, and relations and nominals are
    // translated through this map.
    val tr = (for (fs <- finalStates.toList) yield fs -> new Model.State[P, M, N, S](fs.sort, fs.propositions.toSet)).toMap
    val states = tr.values.toSet
    val relations = (finalRelations.toList map { 
      case FinalRelation(from, to, mod) => Model.Relation(tr(from), tr(to), mod) 
    }).toSet
    val nominals = finalNominals.toMap map { 
      case (n, fs) => n -> tr(fs)
    }
      
    
    new Model(states, relations, nominals, sorting)
  }
}
