/*
 * Stand-in for the semirings of scalanlp (package scalanlp.math); only what the project's code
 * calls.
 */
package scalanlp.math

trait Semiring[W] {
  def zero: W
  def one: W
}
