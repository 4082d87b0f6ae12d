package de.dfki.tarot.util

/**
 * Annotation identifying methods that are part of the Java public API.
 */
final class JavaAPI extends annotation.ClassfileAnnotation
