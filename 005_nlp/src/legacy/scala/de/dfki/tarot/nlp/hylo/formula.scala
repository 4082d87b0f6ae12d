package de.dfki.tarot.nlp.hylo

/*
 * Formula kinds from another version of this package: they take five type parameters and an
 * evaluate that Formula no longer has. Nothing calls them, so the build does not compile this file.
 */

case class Not[P,M,N,S,St <: Sorted[S]](f: Formula[P,M,N,S,St]) extends Formula[P,M,N,S,St] {
  def evaluate(s: St, model: Model[P,M,N,S,St]): Boolean = !f.evaluate(s, model)

  override def toString = "~%s".format(f)
}

case class Box[P,M,N,S,St <: Sorted[S]](rel: M, f: Formula[P,M,N,S,St]) extends Formula[P,M,N,S,St] {
  // [m]f is evaluated as ~<m>~f
  def evaluate(s: St, model: Model[P,M,N,S,St]): Boolean = Not(Diamond(rel, Not(f))).evaluate(s, model)

  override def toString = "[%s]%s".format(rel, f)
}

case class Or[P,M,N,S,St <: Sorted[S]](l: Formula[P,M,N,S,St], r: Formula[P,M,N,S,St]) extends Formula[P,M,N,S,St] {
  def evaluate(s: St, model: Model[P,M,N,S,St]): Boolean = l.evaluate(s, model) || r.evaluate(s, model)

  override def toString = "(%s | %s)".format(l, r)
}

case class Impl[P,M,N,S,St <: Sorted[S]](l: Formula[P,M,N,S,St], r: Formula[P,M,N,S,St]) extends Formula[P,M,N,S,St] {
  // l -> r is evaluated as ~l | r
  def evaluate(s: St, model: Model[P,M,N,S,St]): Boolean = Or(Not(l), r).evaluate(s, model)

  override def toString = "(%s -> %s)".format(l, r)
}

case class Nominal[P,M,N,S,St <: Sorted[S]](name: N) extends Formula[P,M,N,S,St] {
  def evaluate(s: St, model: Model[P,M,N,S,St]): Boolean = model.nominals.get(name) == Some(s)

  override def toString = "%s".format(name)
}
