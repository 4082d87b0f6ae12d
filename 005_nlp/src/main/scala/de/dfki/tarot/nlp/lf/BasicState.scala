/*
 * Logical-form state with a sort, an optional proposition and sets of feature and relation pairs,
 * plus a mutable Builder that makes it. Builders come from newBuilder or toBuilder and are edited
 * in place through chained methods that reject null or empty strings. build and duplicate snapshot
 * the builder's sets, so later edits reach neither result. Equality and hashing use all four
 * fields.
 */
package de.dfki.tarot
package nlp.lf

class BasicState(
	val sort: String,
	val proposition: Option[String],
	val features: Set[(String,String)],
	val relations: Set[(String,String)])
extends State[String,String,String,String,BasicState] {
	/**
	 * Both overrides just call the inherited versions and add the JavaAPI annotation.
	 */
	@util.JavaAPI override def featuresFor(f: String): Set[String] = super.featuresFor(f)
	@util.JavaAPI override def relationsFor(r: String): Set[String] = super.relationsFor(r)

	def canEqual(other: Any) = other.isInstanceOf[BasicState]
	/**
	 * canEqual is asked of the other object, so equality holds only when both sides accept each
	 * other as a BasicState.
	 */
	override def equals(other: Any) = other match {
		case that: BasicState =>
			(that canEqual this) &&
			(sort == that.sort) &&
			(proposition == that.proposition) &&
			(features == that.features) &&
			(relations == that.relations)
		case _ => false
	}
	override def hashCode = {
		val prime = 41
		// Nests the four field hashes with multiplier 41, so each field carries a different weight
		// in the result.
		sort.hashCode + prime * (proposition.hashCode + prime * (
			features.hashCode + prime * (relations.hashCode + prime)))
	}

	def toBuilder: BasicState.Builder = new BasicState.Builder(
		sort, proposition, features, relations)
}

object BasicState {
	class Builder private[lf] (
		_sort: String, _proposition: Option[String],
		_features: Set[(String,String)],
		_relations: Set[(String,String)])
	extends util.MutableBuilder[Builder,BasicState] {
		import collection.mutable
		private var sort = _sort
		private var mayProposition = _proposition
		/**
		 * Copies the given sets into fresh mutable sets, so builder edits never touch the sets
		 * passed in.
		 */
		private val features = mutable.Set[(String,String)]() ++ _features
		private val relations = mutable.Set[(String,String)]() ++ _relations

		def setSort(s: String) = {
			require(s != null && !s.isEmpty,
				"sort must be a nonempty string (got [%s])" format s)
			sort = s
			this
		}

		def setProposition(p: String) = {
			require(p != null && !p.isEmpty,
				"proposition must be a nonempty string (got [%s])" format p)
			mayProposition = Some(p)
			this
		}
		def removeProposition() = {
			mayProposition = None
			this
		}

		/**
		 * Features are a set of pairs, so one feature may hold several values, and adding the same
		 * pair again changes nothing; returns this for chaining.
		 */
		def addFeature(feature: String, value: String) = {
			require(feature != null && !feature.isEmpty,
				"feature must be a nonempty string (got [%s])" format feature)
			require(value != null && !value.isEmpty,
				"value must be a nonempty string (got [%s])" format value)
			features += (feature -> value)
			this
		}
		def removeFeature(feature: String, value: String) = {
			require(feature != null && !feature.isEmpty,
				"feature must be a nonempty string (got [%s])" format feature)
			require(value != null && !value.isEmpty,
				"value must be a nonempty string (got [%s])" format value)
			features -= (feature -> value)
			this
		}
		def removeFeaturesFor(feature: String) = {
			require(feature != null && !feature.isEmpty,
				"feature must be a nonempty string (got [%s])" format feature)
			// The filter builds a separate set before removal, so the set is not changed while it
			// is iterated; e.g. {(num,sg),(num,pl),(case,nom)} with feature num leaves
			// {(case,nom)}.
			features --= features.filter { case (f, _) => f == feature }
			this
		}

		def addRelation(relation: String, target: String) = {
			require(relation != null && !relation.isEmpty,
				"relation must be a nonempty string (got [%s])" format relation)
			require(target != null && !target.isEmpty,
				"target must be a nonempty string (got [%s])" format target)
			relations += (relation -> target)
			this
		}
		def removeRelation(relation: String, target: String) = {
			require(relation != null && !relation.isEmpty,
				"relation must be a nonempty string (got [%s])" format relation)
			require(target != null && !target.isEmpty,
				"target must be a nonempty string (got [%s])" format target)
			relations -= (relation -> target)
			this
		}

		def duplicate: Builder = new Builder(sort, mayProposition, this.features.toSet, this.relations.toSet)
		/**
		 * toSet takes an immutable snapshot, so later edits to this builder leave the built state
		 * unchanged.
		 */
		def build: BasicState = new BasicState(sort, mayProposition, this.features.toSet, this.relations.toSet)
	}

	def newBuilder(sort: String): Builder =
		new Builder(sort,None,Set.empty,Set.empty)
}
