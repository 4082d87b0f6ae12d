/*
 * Queues added audio chunks so that a consumer can take them in order, each tagged with the sample
 * offset where it starts. Closing queues a single end marker, and any add after that does nothing.
 */
package de.dfki.tarot.io.audio
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.LinkedBlockingQueue
import javax.sound.sampled.AudioFormat
import de.dfki.tarot.time.Instant
import de.dfki.tarot.time.TemporalFrameOfReference
import de.dfki.tarot.time.frequency._
import scala.collection.IndexedSeq

class DefaultConsumableAudioStream(anchor:Instant, val format:AudioFormat) extends ConsumableAudioStream {
  val frameOfReference = TemporalFrameOfReference.fromFreq(anchor, format.getSampleRate.Hz)
  
  // becomes false once the stream has been closed
  protected val canAddNew = new AtomicBoolean(true)
  
  protected var atLastPosition = false
  
  protected var writerIndex:Int = 0
  protected var readerIndex:Int = 0
  
  protected sealed trait DataQueueItem
  protected case class Data(data:IndexedSeq[Double]) extends DataQueueItem
  protected case object DataEnd extends DataQueueItem
  
  protected val queue = new LinkedBlockingQueue[DataQueueItem]()
  
  def add(data:IndexedSeq[Double]) = synchronized {
    // Only checks that the stream is still open; comparing and setting true to true never changes
    // the flag.
    if(canAddNew.compareAndSet(true,true)) {
      queue.add(Data(data))
      writerIndex += data.size
    }
  }
  
  def close() = synchronized {
    if(canAddNew.compareAndSet(true,false)) {
      queue.add(DataEnd)
    }
  }
  
  /**
   * Blocks until an item is queued. Adding 3 samples and then 2 gives (0, first chunk) and then
   * (3, second chunk).
   */
  def takeNext():Option[(Int,IndexedSeq[Double])] = {
    queue.take() match {
      case Data(data) => {
        val index = readerIndex
        readerIndex += data.size
        Some((index,data))
      }
      case DataEnd => {
        atLastPosition = true
        None
      }
    }
  }
    
  
  /**
   * Becomes true only once the reader has taken the end marker, not when close is called.
   */
  def isClosed = {atLastPosition}
}
