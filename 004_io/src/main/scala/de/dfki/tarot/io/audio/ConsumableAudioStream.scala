/*
 * Declares a closable stream of audio samples that producers add to and a consumer drains, chunk
 * by chunk.
 */
package de.dfki.tarot.io.audio
import javax.sound.sampled.AudioFormat
import de.dfki.tarot.time.TemporalFrameOfReference
import scala.collection.IndexedSeq

trait ConsumableAudioStream {
  def frameOfReference:TemporalFrameOfReference
  def format:AudioFormat
  
  def add(data:IndexedSeq[Double])
  def close();
  
  def takeNext():Option[(Int,IndexedSeq[Double])]
  
  def isClosed:Boolean
}
