/*
 * Captures PCM audio from a sound-system capture line and delivers it in chunks to a Receiver, all
 * on the actor's own thread. A 'start message opens and starts the line, waits briefly for the
 * line's START event and then sends 'capture. 'capture reports the start instant, flushes the line
 * and begins 'readLoop, which reads one chunk, hands it to the receiver and sends itself again. A
 * zero-byte read or a STOP event from the line sends 'stop, which notifies the receiver once,
 * clears it and stops the actor, after which postStop closes the line.
 */
package de.dfki.tarot.io.audio

import akka.actor._
import akka.event.EventHandler
import akka.dispatch.Dispatchers
import java.util.concurrent.{CountDownLatch, TimeUnit}
import javax.sound.sampled._
import de.dfki.tarot.time._
import akka.util.Duration
import de.dfki.tarot.io.time.ClockDevice

object PCMCaptureActor {
  trait Receiver {
    /**
     * Will be called when the capture actually started.
     */
    def started(begin: Instant)
    /**
     * Will be called when the capture failed to start.
     */
    def failed(ex: Exception)
    /**
     * Will be called with chunks of PCM data.
     */
    def data(seq: AudioSequence)
    /**
     * Will be called when the capture ended.
     */
    def closed()
  }
}

class PCMCaptureActor(
  val format: AudioFormat,
  bufferLength: Duration,
  clock: ClockDevice,
  _receiver: PCMCaptureActor.Receiver
) extends Actor {
  // A dedicated thread lets the blocking line.read in 'readLoop hold only this actor's thread.
  self.dispatcher = Dispatchers.newThreadBasedDispatcher(self)

  import PCMCaptureActor._

  require(_receiver != null, "initial receiver must not be null")
  require(clock != null, "clock must not be null")
  require(bufferLength != null, "buffer length must not be null")
  require(format != null, "format must not be null")

  /**
   * Bytes for bufferLength of audio, in integer arithmetic: rate × milliseconds × channels × bits
   * / 8000. For example, 16000 Hz, 100 ms, mono, 16 bits gives 16000 × 100 × 1 × 16 / 8000 = 3200
   * bytes.
   */
  val lineBufferSize = 
    (format.getSampleRate.toInt *
      bufferLength.toMillis.toInt) *
      format.getChannels *
      format.getSampleSizeInBits / 8000

  /**
   * Defines the maximum chunk size. 
   * Audio data will arrive in chunks not larger than this size.
   */
  protected val bufferSize = lineBufferSize / 2

  /**
   * Allocated once and reused for every read in 'readLoop.
   */
  val buffer = new Array[Byte](bufferSize)

  EventHandler.info(this, "actor buffer size is %s B".format(bufferSize))
  EventHandler.info(this, "line buffer size will be %s B".format(lineBufferSize))

  protected var currentLine: Option[TargetDataLine] = None
  /**
   * Set to None by 'stop, so 'capture and 'readLoop messages still queued afterwards do nothing.
   */
  protected var currentReceiver: Option[Receiver] = Some(_receiver)
  /**
   * Counted down once by the line listener on START; 'start waits on it.
   */
  protected val startedLatch = new CountDownLatch(1)

  protected val lineListener = new LineListener {
    def update(evt: LineEvent) {
      import LineEvent.Type._

      evt.getType match {
        case OPEN => EventHandler.debug(this, "line %s signalled OPEN".format(evt.getLine.toString))
        case CLOSE => EventHandler.debug(this, "line %s signalled CLOSE".format(evt.getLine.toString))
        case START => {
          EventHandler.debug(this, "line %s signalled START".format(evt.getLine.toString))
          startedLatch.countDown()
        }
        case STOP => {
          EventHandler.debug(this, "line %s signalled STOP".format(evt.getLine.toString))
          
          // STOP is turned into a message so the receiver is notified and the actor stopped on the
          // actor's own thread.
          self ! 'stop
        }
        case unk => EventHandler.warning(this, "unknown event on line %s: %s".format(currentLine, unk))
      }
    }
  }

  protected def receive = {
    case 'start => {
      val info = new DataLine.Info(classOf[TargetDataLine], format)

      EventHandler.info(this, "will try to get a TargetDataLine for %s".format(format.toString))

      if (AudioSystem.isLineSupported(info)) {
        try {
          // Assigned before open, so postStop can still close a line that was obtained.
          currentLine = Some(AudioSystem.getLine(info).asInstanceOf[TargetDataLine])

          currentLine foreach {
            line =>
              line.addLineListener(lineListener)
              line.open(format, lineBufferSize)

              // the listener releases the latch once the line signals START
              line.start()
          }

          EventHandler.info(this, "waiting for data on the line")
          // Waits for the listener to see START, but no longer than one buffer length: some lines
          // signal START only once the first read has begun.
          startedLatch.await(bufferLength.toMillis, TimeUnit.MILLISECONDS)
          EventHandler.info(this, "the line appears to be ready")

          // Sent only when open and start did not throw.
          self ! 'capture
        } catch {
          // Only LineUnavailableException is reported to the receiver; nothing else is caught
          // here.
          case ex: LineUnavailableException => {
            currentReceiver foreach {
              receiver =>
                receiver.failed(ex)
            }
          }
        }
      } else {
        currentReceiver foreach {
          receiver =>
            receiver.failed(new IllegalStateException("line not supported: " + info.toString))
        }
      }
    }

    case 'capture => {
      EventHandler.debug(this, "capture received")

      currentReceiver foreach {
        receiver =>
          currentLine foreach {
            line =>
              // The instant is taken before flushing, so it comes just before the first chunk is
              // read.
              receiver.started(clock.now.get.value)
              // Discards whatever the line buffered between starting and now.
              line.flush()
              self ! 'readLoop
          }
      }
    }

    case 'stop => {
      EventHandler.info(this, "stopping")

      currentReceiver foreach {
        receiver =>
          receiver.closed()
          currentReceiver = None
      }
      // postStop closes the line once the actor has stopped.
      self.stop()
    }

    case 'readLoop => {
      currentReceiver foreach {
        receiver =>
          currentLine foreach {
            line =>
              EventHandler.debug(this, "line state: %d B avail, active=%s, running=%s".format(line.available(), line.isActive(), line.isRunning()))

              // Reads at most bufferSize bytes; the count may be smaller.
              val read = line.read(buffer, 0, buffer.length)

              if (read == 0) {
                EventHandler.info(this, "no more shorts to be read, this is a STOP")
                self ! 'stop
              } else {
                if (read != buffer.length) {
                  EventHandler.warning(this, "buffer underfill! (%d out of %d bytes)".format(read, buffer.length))
                }
                // 'read' specifies how many bytes have been read.
                val seq = new PCMAudioSequence(format, buffer, read)

                receiver.data(seq)

                // Re-queuing rather than looping lets a 'stop from the listener be handled between
                // reads.
                self ! 'readLoop
              }
          }
      }
    }

  }

  /**
   * Runs after self.stop(); the line is closed before the listener is removed.
   */
  override def postStop() {
    currentLine foreach {
      line =>
        line.close()
        line.removeLineListener(lineListener)
        currentLine = None
    }
  }
}
