/*
 * Builder typed by its own subtype, so duplicate returns that subtype.
 */
package de.dfki.tarot.util

trait MutableBuilder[B <: MutableBuilder[B, R], R] {
  def duplicate: B
  def build: R
}
