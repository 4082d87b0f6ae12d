package de.dfki.tarot.io.audio.javasound

import javax.sound.sampled.LineEvent.Type
import java.util.concurrent.CountDownLatch
import javax.sound.sampled._

import akka.actor._
import akka.dispatch._
import akka.util._
import akka.util.duration._
import akka.event.EventHandler

import de.dfki.tarot.time._
import de.dfki.tarot.io.audio._
import de.dfki.tarot.io.time.javase.SystemClockDevice

object CaptureActor {

  case object Start
  case object Stop

  case object Capture
  case object ReadLoop

  trait Receiver {
    def started(begin: Instant)
    def failed(ex: Exception)
    def data(seq: AudioSequence)
    def closed()
  }

}

class CaptureActor(
  val format: AudioFormat, bufferLength: Duration,
  clock: SystemClockDevice, _receiver: CaptureActor.Receiver) extends Actor {

  import CaptureActor._

  // The actor blocks in startedLatch.await and in line.read, so it gets a thread of its own rather
  // than holding a shared dispatcher thread.
  self.dispatcher = Dispatchers.newThreadBasedDispatcher(self)

  require(_receiver != null, "initial receiver must not be null")
  require(clock != null, "clock must not be null")
  require(0.seconds < bufferLength, "buffer length must be positive, got: %s".format(bufferLength))
  require(format != null, "format must not be null")

  // note: the capacity of the DataLine buffer in bytes (not sample frames!)
  val longLineBufferSize = format.getSampleRate.toLong *
                                   bufferLength.toMillis *
                                   format.getChannels *
                                   format.getSampleSizeInBits /
                                    8000
  // For example, 16000 Hz, 100 ms, 1 channel and 16 bits give 16000*100*1*16/8000 = 3200 B.
  // Dividing last by 8000 (ms per second times bits per byte) means the result is truncated only
  // once. A product that is too small rounds to 0 and fails the next assert.
  assert(longLineBufferSize < Int.MaxValue)
  assert(longLineBufferSize > 0)

  protected val lineBufferSize = longLineBufferSize.toInt

  /**
   * Each read asks for half the line buffer, 1600 B in the example above, so the line keeps
   * filling while the receiver handles a chunk.
   */
  protected val bufferSize = lineBufferSize / 2
  EventHandler.info(this, "buffer sizes: line = %d B; capture = %d B".format(lineBufferSize, bufferSize))
  val buffer = new Array[Byte](bufferSize)
  assert(buffer != null)

  // ===============================================================================
  // mutable stuff
  // ===============================================================================

  protected var currentLine: Option[TargetDataLine] = None
  protected var currentReceiver: Option[Receiver] = Some(_receiver)

  // this latch is used to wait for the START event
  // on the line, triggered in the LineListener below
  protected val startedLatch = new CountDownLatch(1)

  // ===============================================================================
  // LineListener
  // ===============================================================================

  protected val lineListener = new LineListener {
    // must be thread-safe...
    // TODO maybe use "become" to react accordingly to line events
    // -> Start : become(opening)
    //     ^- Open : become(starting)
    //            ^- Start : become(capturing)
    //                 ^- Capture : become(capturing + readloop)
    //                           ^- Stop : unbecome
    //                 ^- LineStop : unbecome
    //            ^- LineStop : unbecome
    //     ^- LineClose : unbecome
    def update(evt: LineEvent) {
      evt.getType match {
        case Type.OPEN =>
          EventHandler.debug(this, "line %s signalled OPEN".format(evt.getLine.toString))
        case Type.CLOSE =>
          EventHandler.debug(this, "line %s signalled CLOSE".format(evt.getLine.toString))
        case Type.START =>
          // note: this only signals that audio will be flowing, in particular
          // "start event" != "first sample exported"
          EventHandler.debug(this, "line %s signalled START".format(evt.getLine.toString))
          // countDown is thread-safe
          startedLatch.countDown()
        case Type.STOP =>
          EventHandler.debug(this, "line %s signalled STOP".format(evt.getLine.toString))
          // The listener runs on another thread, so it only enqueues Stop and never touches actor
          // state directly.
          self ! Stop
        case unk =>
          EventHandler.warning(this, "unknown event on line %s: %s".format(evt.getLine, unk))
      }
    }
  }

  // ===============================================================================
  // message handling
  // ===============================================================================

  /**
   * queries clock for the first point of time,
   * then dispatches currentLine's data to currentReceiver
   * until an Stop occurs
   * 
   * note that currentLine/currentReceiver may be None/None when this handler is called,
   * since the actor is async and preemptive.
   */
  protected def receive: PartialFunction[Any, Unit] = {

    case Start =>
      val info = new DataLine.Info(classOf[TargetDataLine], format)
      EventHandler.info(this, "will try to get a TargetDataLine for %s".format(format.toString))
      if (! AudioSystem.isLineSupported(info)) {
	currentReceiver.foreach(_.failed(new IllegalStateException("line not supported: " + info.toString)))
      } else {
	// be optimistic
	try {
          // get and open the target data line for capture.
          currentLine = Some(AudioSystem.getLine(info).asInstanceOf[TargetDataLine])
          currentLine.foreach { line =>
	    line.addLineListener(lineListener)
	    line.open(format, lineBufferSize)
	    line.start()
          }
          // at this point, the line listener seemingly hasn't been called yet (no output),
          // thus this must not be relied upon
          EventHandler.info(this, "waiting for data on the line")
          // wait for listener to be called, but no longer than one buffer length: some lines
          // signal START only once the first read has begun
          startedLatch.await(bufferLength.toMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
          // ok, this is no guarantee either, but often the first update() already
          // reports some fill status != 0...
	  EventHandler.info(this, "the line appears to be ready")
	  // The latch counts down only once, so a later Start would not wait for its line.
	  self ! Capture
	} catch {
	  // thrown by getLine() or open()
	  case ex: LineUnavailableException => currentReceiver.foreach(_.failed(ex))
	}
      }

    case Capture =>
      EventHandler.debug(this, "capture received")
      for {
	receiver <- currentReceiver
	line <- currentLine
      } {
        // timing-critical code begins here
        val now = clock.now.get.value
        // The begin instant is taken before the flush discards older audio, so delivered data
        // starts after it.
        receiver.started(now)
        // generously discard everything that has potentially been
        // accumulated in the meantime
        line.flush()
        // start read/export loop
        self ! ReadLoop
      }

    // should be received in running state
    case Stop =>
      EventHandler.info(this, "stopping")
      // Clearing currentReceiver makes repeated Stops, from both the STOP event and an empty read,
      // call closed() at most once. The line itself stays open until postStop, right after this.
      currentReceiver foreach { receiver =>
        receiver.closed()
        currentReceiver = None
      }
      self.stop()

    case ReadLoop =>
      for {
        receiver <- currentReceiver
        line <- currentLine
      } {
        EventHandler.debug(this, "line state: %d B avail, active=%s, running=%s".format(
	  line.available(), line.isActive(), line.isRunning()
        ))
	val bytesRead = line.read(buffer, 0, buffer.length)
        // A read that returns zero bytes is taken as the end of capture.
        if (bytesRead == 0) {
	  EventHandler.info(this, "no more shorts to be read, this is a STOP")
          self ! Stop
        } else {
          if (bytesRead != buffer.length) {
	    EventHandler.warning(this, "buffer underfill! (%d out of %d bytes)".format(bytesRead, buffer.length))
          }

          // feed data
          val seq = AudioSequence.fromByteData(format, buffer, bytesRead)
	  
	  // buffer is overwritten by the next ReadLoop.
	  receiver.data(seq)
          // Looping through the mailbox rather than in a while loop lets a queued Stop get in
          // between reads. Once Stop clears currentReceiver, this for skips and the loop ends.
          self ! ReadLoop
        }
      }

  }

  override def postStop() {
    for(line <- currentLine) {
      // WARNING: close MUST be called before the listener is
      // removed, because close itself triggers the STOP event!
      line.close()
      line.removeLineListener(lineListener)
      currentLine = None
    }
  }

}
