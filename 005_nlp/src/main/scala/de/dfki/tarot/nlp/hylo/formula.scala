/*
 * Builds and transforms a sealed formula tree with four independent type parameters: propositions
 * P, modality labels M, names N and sorts S. Each mapX method rebuilds the whole tree, applying
 * its function only where a value of that one parameter is stored and merely retyping the other
 * nodes. Formula.conjunction folds a list of formulas into one right-nested And.
 */
package de.dfki.tarot.nlp.hylo

/**
 * Sealed, so every case is one of the six classes below and a match over them can be checked for
 * exhaustiveness.
 */
sealed trait Formula[P, M, N, S] {
  def mapProp[P1](tf: P => P1): Formula[P1,M,N,S]

  def mapMod[M1](tf: M => M1): Formula[P,M1,N,S]

  def mapNom[N1](tf: N => N1): Formula[P,M,N1,S]

  def mapSort[S1](tf: S => S1): Formula[P,M,N,S1]
}

case class Prop[P,M,N,S](p: P) extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): Prop[P1,M,N,S] = Prop[P1,M,N,S](tf(p))

  def mapMod[M1](tf: M => M1): Prop[P,M1,N,S] = Prop[P,M1,N,S](p)

  def mapNom[N1](tf: N => N1): Prop[P,M,N1,S] = Prop[P,M,N1,S](p)

  def mapSort[S1](tf: S => S1): Prop[P,M,N,S1] = Prop[P,M,N,S1](p)
}

/**
 * mapMod applies tf to rel here and then recurses; the other maps only recurse into f.
 */
case class Diamond[P,M,N,S](rel: M, f: Formula[P,M,N,S]) extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): Diamond[P1,M,N,S] = Diamond(rel, f.mapProp(tf))

  def mapMod[M1](tf: M => M1): Diamond[P,M1,N,S] = Diamond(tf(rel), f.mapMod(tf))

  def mapNom[N1](tf: N => N1): Diamond[P,M,N1,S] = Diamond(rel, f.mapNom(tf))

  def mapSort[S1](tf: S => S1): Diamond[P,M,N,S1] = Diamond(rel, f.mapSort(tf))
}

case class And[P,M,N,S](l: Formula[P,M,N,S], r: Formula[P,M,N,S]) extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): And[P1,M,N,S] = And(l.mapProp(tf), r.mapProp(tf))

  def mapMod[M1](tf: M => M1): And[P,M1,N,S] = And(l.mapMod(tf), r.mapMod(tf))

  def mapNom[N1](tf: N => N1): And[P,M,N1,S] = And(l.mapNom(tf), r.mapNom(tf))

  def mapSort[S1](tf: S => S1): And[P,M,N,S1] = And(l.mapSort(tf), r.mapSort(tf))
}

/**
 * True holds no data, so each map only builds a new value with the new type parameter.
 */
case class True[P,M,N,S]() extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): True[P1,M,N,S] = True[P1,M,N,S]()

  def mapMod[M1](tf: M => M1): True[P,M1,N,S] = True[P,M1,N,S]()

  def mapNom[N1](tf: N => N1): True[P,M,N1,S] = True[P,M,N1,S]()

  def mapSort[S1](tf: S => S1): True[P,M,N,S1] = True[P,M,N,S1]()
}

/**
 * nom keeps the type SortedNominal because SortedNominal's maps return SortedNominal, which lets
 * At be rebuilt without a cast.
 */
case class At[P,M,N,S](nom: SortedNominal[P,M,N,S], f: Formula[P,M,N,S]) extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): At[P1,M,N,S] = At(nom.mapProp(tf), f.mapProp(tf))

  def mapMod[M1](tf: M => M1): At[P,M1,N,S] = At(nom.mapMod(tf), f.mapMod(tf))

  def mapNom[N1](tf: N => N1): At[P,M,N1,S] = At(nom.mapNom(tf), f.mapNom(tf))

  def mapSort[S1](tf: S => S1): At[P,M,N,S1] = At(nom.mapSort(tf), f.mapSort(tf))
}

case class SortedNominal[P,M,N,S](name: N, sort: S) extends Formula[P,M,N,S] {
  def mapProp[P1](tf: P => P1): SortedNominal[P1,M,N,S] = SortedNominal[P1,M,N,S](name, sort)

  def mapMod[M1](tf: M => M1): SortedNominal[P,M1,N,S] = SortedNominal[P,M1,N,S](name, sort)

  def mapNom[N1](tf: N => N1): SortedNominal[P,M,N1,S] = SortedNominal[P,M,N1,S](tf(name), sort)

  def mapSort[S1](tf: S => S1): SortedNominal[P,M,N,S1] = SortedNominal[P,M,N,S1](name, tf(sort))
}

object Formula {
  /**
   * Empty gives None; [a, b, c] gives And(a, And(b, c)). In the third case xs is nonempty, because
   * one-element lists match the second case, so .get returns Some's value.
   */
  def conjunction[P,M,N,S](fs: List[Formula[P,M,N,S]]): Option[Formula[P,M,N,S]] =
    fs match {
      case Nil => None
      case x :: Nil => Some(x)
      case x :: xs => Some(And(x, conjunction(xs).get))
    }
}
