package de.dfki.tarot.io.time.javase

import java.util.{ Timer, TimerTask }
import akka.actor.PoisonPill
import akka.util.duration._
import akka.util.Duration
import de.dfki.tarot.io.time.{TimeTriggeredActor, AlarmClock, AlarmClockTask}
import de.dfki.tarot.time.{TemporalFrameOfReference, Frequency, Instant}

class SystemAlarmClock(timer : Timer) extends AlarmClock {
  def sample(fromTime : Instant, 
	     toTime : Instant,
	     freq : Frequency,
	     reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {
    require(toTime > fromTime)
    // TODO: handle case toTime < now

    val frame = TemporalFrameOfReference.fromFreq(fromTime,freq)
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
      @annotation.tailrec
      def emit() {
	// Once cancelled, nothing more is sent: the consumer is stopping or stopped.
	if (cancelled) return
	val t = frame.timeAt(index)
	consumer ! t
	if (t >= toTime) {
	  cancel()
	}
	/**
	 * Example: period 100 ms, emitted frame time 100, scheduled 350 gives drift 250, so the next
	 * index is emitted at once.
	 */
	val drift = new Instant(scheduledExecutionTime()) - frame.timeAt(index)
	index = index + 1
	if (drift > freq.period)
	  emit()
      }

      // Also stops the consumer actor, so the task and the actor end together.
      override def cancel() : Boolean = {
	cancelled = true
	val result = super.cancel()
	consumer ! PoisonPill
	result
      }
    }
    // Zero delay makes the first run immediate; fixed-rate keeps later runs on the original
    // schedule. A period under one millisecond truncates to 0, which the Timer rejects.
    timer.scheduleAtFixedRate(task, 0l, freq.period.toMillis)
	// TODO: handle case of fromTime < now
    new AlarmClockTask {
      def cancel() { task.cancel() }
    }
  }

  override def sample(freq : Frequency, 
		      bound : Duration,
		      reactions : Map[Duration,()=>Unit]) : AlarmClockTask = {
    // A positive bound keeps toTime after fromTime, as the other overload requires.
    require(bound > (0 seconds))    
    val from = new Instant(System.currentTimeMillis())
    sample(from, from + bound,freq, reactions)
  }
  
}
