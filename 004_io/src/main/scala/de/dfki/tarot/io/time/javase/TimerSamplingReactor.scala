package de.dfki.tarot.io.time.javase

import java.util.{ Timer, TimerTask }
import akka.actor.PoisonPill
import akka.util.Duration
import akka.util.duration._
import de.dfki.tarot.io.time.{TimeTriggeredActor, SamplingReactor, AlarmClockTask}
import de.dfki.tarot.time.{Frequency, Instant}

/**
 * Implementation of a [[de.dfki.tarot.io.time.SamplingReactor]] based on the JavaSE API.
 *
 */
class TimerSamplingReactor(timer : Timer) extends SamplingReactor {
  import scala.annotation.tailrec

  def reactAtTimes(fromTime : Instant, 
		   toTime : Instant, 
		   freq : Frequency, 
		   reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {

    require(toTime > fromTime)
    // TODO: handle case toTime < now

    val frame = freq.toFrameOfReference.anchorIn(fromTime)
    val consumer = TimeTriggeredActor.init(fromTime,reactions).start()

    val task = new TimerTask {
      var index = 0
      var previousActual : Instant = null
      var previousScheduled : Instant = null
      // Set by cancel(), which may run on another thread than the timer's.
      @volatile var cancelled = false

      override def run() {
	val actual = new Instant(System.currentTimeMillis())
	val scheduled = new Instant(scheduledExecutionTime())
	previousScheduled = scheduled
	previousActual = actual
	emit()
      }
      
      // keeps emitting while the timer lags more than one period behind the frame
      @tailrec
      def emit() {
	// Once cancelled, nothing more is sent: the consumer is stopping or stopped.
	if (cancelled) return
	val t = frame.timeAt(index)
	consumer ! t
	// The first frame time at or past toTime is the last one sent.
	if (t >= toTime) {
	  cancel()
	}
	/**
	 * Drift over one period means the timer lags, so the next frame time is emitted at once rather
	 * than skipped.
	 */
	val drift = new Instant(scheduledExecutionTime()) - frame.timeAt(index)
	index = index + 1
	if (drift > freq.period)
	  emit()
      }

      // PoisonPill stops the consumer along with the timer task.
      override def cancel() : Boolean = {
	cancelled = true
	val result = super.cancel()
	consumer ! PoisonPill
	result
      }

    }

    // The first run is immediate, and fixed-rate scheduling keeps later runs aligned. The period
    // is truncated to whole milliseconds and must not be 0.
    timer.scheduleAtFixedRate(task, 0l, freq.period.toMillis)
	// TODO: handle case of fromTime < now
    new AlarmClockTask {
      def cancel() { task.cancel() }
    }
  }

  def reactAtTimes(freq : Frequency, 
		   bound : Duration,
		   reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {
    require(bound > (0 seconds))    
    val from = new Instant(System.currentTimeMillis())
    reactAtTimes(from, from + bound,freq, reactions)
  }
  
}
