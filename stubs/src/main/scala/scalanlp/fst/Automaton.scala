/*
 * Stand-in for the weighted automata of scalanlp (package scalanlp.fst), which no registry serves
 * for Scala 2.12; only what the project's code calls.
 */
package scalanlp.fst

case class Arc[W, S, L](source: S, sink: S, label: L, weight: W)

/** Evidence of a label alphabet. */
trait Alphabet[L]

trait Automaton[W, S, L] {
  def initialStateWeights: Map[S, W]
  def finalWeight(s: S): W
  def edgesFrom(s: S): Iterator[Arc[W, S, L]]

  /** Every arc reachable from the initial states. */
  def edges: Seq[Arc[W, S, L]] = {
    val seen = scala.collection.mutable.LinkedHashSet[S]()
    val arcs = Seq.newBuilder[Arc[W, S, L]]
    var frontier = initialStateWeights.keys.toList
    while (frontier.nonEmpty) {
      val s = frontier.head
      frontier = frontier.tail
      if (seen.add(s)) edgesFrom(s).foreach { arc =>
        arcs += arc
        frontier ::= arc.sink
      }
    }
    arcs.result()
  }
}
