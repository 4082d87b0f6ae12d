/*
 * Each instance gets its own authority and an atomic counter starting at 0; nextVersion advances
 * it and returns the old and new versions.
 */
package de.dfki.tarot.version

trait VersionedResource {
  private val authority = new Object()
  private val indexHolder = new java.util.concurrent.atomic.AtomicInteger(0)
  def currentVersion: Version = new Version(authority, indexHolder.get())
  protected def nextVersion(): (Version, Version) = {
    // Both versions come from this one increment, so concurrent callers each get a distinct pair.
    val newIndex = indexHolder.incrementAndGet()
    (new Version(authority, newIndex - 1), new Version(authority, newIndex))
  }
}
