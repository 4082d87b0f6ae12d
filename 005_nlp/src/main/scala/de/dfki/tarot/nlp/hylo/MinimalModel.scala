package de.dfki.tarot.nlp.hylo

import collection.mutable
import de.dfki.tarot.util.MutableBuilder

object MinimalModel {
	/** create new empty model builder that uses the wrapped sorting */
	def newBuilder[P, M, N, S](sorting: Sorting[S]): Builder[P, M, N, S] =
		new Builder[P, M, N, S](
			sorting,
			mutable.Set.empty,
			mutable.Set.empty,
			mutable.Map.empty)

	/** minimal model builder that wraps the sorting of the constructor
	  *
	  * @param sorting the sorting defines the sort values and how to join them
	  * @param finalStates set of final states for extension, start with `mutable.Set.empty`
	  * @param finalRelations set of final relations for extension, start with `mutable.Set.empty`
	  * @param finalNominals known nominals until now, start with `mutable.Map.empty`
	  * @tparam P type of propositions
	  * @tparam M type of relational modalities
	  * @tparam N type of nominals
	  * @tparam S type of sorts
	  */
	class Builder[P, M, N, S] private[hylo] (
			sorting: Sorting[S],
			protected val finalStates: mutable.Set[FinalMutableState[P, M, S]],
			protected val finalRelations: mutable.Set[FinalRelation[P, M, S]],
			protected val finalNominals: mutable.Map[N, FinalMutableState[P, M, S]]
		) extends MutableBuilder[Builder[P, M, N, S], Model[P, M, N, S]] {
		/** use a closed global Formula to extend the model
		  *
		  * the construction assumes that the formula has the form `@_i phi` for all i where
		  * 1. `phi` may not contain `@` and
		  * 2. conjunctions are allowed, everything else should be a strict modal formula
		  *   (not containing conjunction, `@` and `A` for example)
		  *
		  */
		def withFormula(f: Formula[P, M, N, S]): this.type = {
			// get "global" parts of formula first!
			formulaGlobal(f)
			return this
		}

		/** go through global parts of the formula
		  *
		  * This is where the real work is done; also the model is constructed
		  * in a top-down manner. Therefore we have to assume, that the formula
		  * is actually a conjunction of all possible (modalized) clauses. Knowing
		  * this, we should get the code right.
		  */
		protected def formulaGlobal(f: Formula[P, M, N, S]) {
			f match {
				case And(l, r) =>
					formulaGlobal(l)
					formulaGlobal(r)
				case At(nom, f) =>
					// now we go to a strict local formula f, so we create a new temporal variable
					// that serves as target for nominal construction
					val st = new LocalTmpState()
					// now the three parts of the state are built with calls to local
					formulaLocal(st, nom)
					formulaLocal(st, f) // <- this is the strict local formula type
					// and last but not least we materialize the state in the model
					st.commit()
				// Only conjunctions of @-formulas are accepted at top level. A bare proposition or
				// diamond here fails immediately.
				case _ =>
					// the only toplevel asserted form should be @
					throw new IllegalStateException("don't know how to build model for formula %s" format f)
			}
		}

		/** go through local parts of the formula, extend state for every encountered component */
		protected def formulaLocal(st: LocalTmpState, f: Formula[P, M, N, S]) {
			f match {
				case And(l, r) =>
					formulaLocal(st, l)
					formulaLocal(st, r)
				case Prop(p) =>
					// unfortunately must be of singleton type over P
					// but that is ok, since we make sure that usage of
					// P is restricted to this
					st.propositions += p
				case SortedNominal(n, s) =>
					st.names += n
					st.sorts += s
				case Diamond(rel, f) =>
					// here we recursivly apply the builder to create
					// a further state in the model and use it in the
					// relation that we are going to add to our logic
					// state/variable
					val st0 = new LocalTmpState()
					// here we go with the new subformula as local as
					// it is a strict local formula again
					formulaLocal(st0, f)
					// The target state is committed before the parent records the relation, so
					// every relation endpoint is already in finalStates when the parent commits.
					val fs0 = st0.commit()
					// then the relation should belong to our local state
					st.relations += rel -> fs0
				// A nested @ builds its own separate state. Its result is not linked to st, so it
				// contributes nothing to the enclosing state.
				case At(nom1, f1) =>
					// no way .. @ is not allowed -- well, okay ..
					// we can fake alittle bit, by
					val st0 = new LocalTmpState()
					formulaLocal(st0, nom1)
					formulaLocal(st0, f1)
					st0.commit()
				// True adds nothing to the state.
				case True() => // TODO: this is technical, do we need it?
				case _ =>
					throw new IllegalStateException("don't know how to use formula %s" format f)
			}
		}

		/** creates an instance of a minimal hylo model from the current state
		  * of [[MinimalModel.Builder]]
		  */
		def build: Model[P, M, N, S] = {
			// translate between states of mutable vs. immutable model
			val tr = (finalStates.toList map {fs => (fs -> new Model.State[P, M, N, S](fs.sort, fs.propositions.toSet))}).toMap
			// build the immutable copy
			val fStates = tr.values.toSet
			// tr covers every state in finalStates, and commit only ever links relations and
			// nominals to such states, so these lookups cannot miss.
			val fRelations = (finalRelations.toList map {case FinalRelation(from, to, mod) => new Model.Relation[P, M, N, S](tr(from), tr(to), mod)}).toSet
			val fNominals = (finalNominals.toMap map {case (n, fs) => (n, tr(fs))})
			// put everything together
			new Model(fStates, fRelations, fNominals, sorting)
		}

		/**
		 * The copy shares no mutable state with this builder. States are deep-copied, and
		 * relations and nominals are rewired to the copies, so extending one builder leaves the
		 * other untouched.
		 */
		def duplicate: Builder[P, M, N, S] = {
			// translation between old states and duplicates
			val tr = (finalStates map {fs => (fs, fs.deepCopy)}).toMap
			// duplicate everything
			val dupStates = mutable.Set.empty[FinalMutableState[P, M, S]] ++ tr.values
			val dupRelations = (mutable.Set.empty[FinalRelation[P, M, S]] ++ finalRelations) map {r =>
				new FinalRelation(tr(r.from), tr(r.to), r.mod)
			}
			val dupNominals = (mutable.Map.empty[N, FinalMutableState[P, M, S]] ++ finalNominals) map {case (n, fs) =>
				(n, tr(fs))
			}

			// put together duplicate builder
			new Builder[P, M, N, S](
				sorting,
				dupStates,
				dupRelations,
				dupNominals)
		}

		/** represents a local state description that has to be evaluated
		  * into a [[Model.State]] and [[Model.Relation]](s)
		  */
		protected class LocalTmpState {
			/** propositions as they were added to the temporary state under construction */
			val propositions = mutable.Set.empty[P]
			/** nominals as they were added to the temporary state under construction */
			val names = mutable.Set.empty[N]
			/** sorts as they were added to the temporary state under construction */
			val sorts = mutable.Set.empty[S]
			/** relations as they were added to the temporary state under construction */
			val relations = mutable.Set.empty[(M, FinalMutableState[P, M, S])]

			/** write tmp state into the model builder */
			def commit(): FinalMutableState[P, M, S] = {
				// Nominals already known from earlier commits decide which state this commit
				// extends; the remaining ones get bound to it further down.
				val (boundNoms, unboundNoms) = names.toList.partition(finalNominals.keySet contains _)
				val me = boundNoms match {
					case n :: others =>
						// since we only build conjunktive formulas, however
						// this is given, for <and>ing formulas it may be not-given
						val nfs = finalNominals(n)
						// so ... with @a&@a <-> @a (valid for conjunction)
						// we must make sure, that we reach same state for all noms
						require(boundNoms.forall(nom => finalNominals(nom) == nfs),
							"nominals inconsistent")
						nfs
					case Nil =>
						// wow, we got to create a new state ... empty here, to add below
						val r = new FinalMutableState[P, M, S](sorting.bottom)
						finalStates += r
						r
				}
				// first we join the sorts, if this fails, we got an inconsistent state and have to quit
				val localJoinedSort = sorting.joinMore(sorts)
				require(localJoinedSort.isDefined, "sort inconsistency within the state")
				val localSort = localJoinedSort.get
				// now we add this to the maybe reused state
				me.sort = sorting.join(me.sort, localSort) match {
					case Some(s) => s
					case None => throw new IllegalStateException(
						"sort inconsistency: cannot join sorts \"%s\" and \"%s\"".format(me.sort, localSort))
				}

				// don't forget to add all the stuff representing non-sortal information
				unboundNoms foreach {finalNominals += _ -> me}
				me.propositions ++= propositions
				for ((mod, fs) <- relations)
					finalRelations += new FinalRelation[P, M, S](me, fs, mod)
				me
			}
		}

	}

	/** represents a local state within the builder; invariants of [[Model.State]] not guaranteed */
	protected class FinalMutableState[P, M, S](var sort: S, val propositions: mutable.Set[P]) {
		def this(_sort: S) = {
			this(_sort, mutable.Set.empty[P])
		}

		def deepCopy = {
			// The propositions go into a new set, so adding to the copy never changes the
			// original. The sort value itself is shared, not copied.
			new FinalMutableState[P, M, S](sort, (mutable.Set.empty[P] ++ propositions.toSet))
		}
	}
	/** represent a local relation within the builder */
	protected case class FinalRelation[P, M, S](from: FinalMutableState[P, M, S], to: FinalMutableState[P, M, S], mod: M) {}

}
