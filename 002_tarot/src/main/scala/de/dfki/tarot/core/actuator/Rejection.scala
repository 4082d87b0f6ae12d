package de.dfki.tarot.core.actuator

/** Marker trait for rejections. */
trait Rejection
