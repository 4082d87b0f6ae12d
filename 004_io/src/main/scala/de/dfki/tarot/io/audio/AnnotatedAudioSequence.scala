/*
 * Pairs audio with annotations keyed by Duration, holding at most one annotation per key.
 */
package de.dfki.tarot.io.audio

import akka.util.Duration

case class AnnotatedAudioSequence[A](
  audio: AudioSequence,
  annotations: Map[Duration, A]
)
