/*
 * Stand-in for the futures and dispatchers of Akka 1.x (package akka.dispatch), written from the
 * project's callers. A timeout is given in milliseconds; Long.MaxValue means none.
 */
package akka.dispatch

import java.util.concurrent.{Executors, ThreadFactory, TimeUnit}
import akka.actor.ActorRef
import akka.event.EventHandler

/**
 * Futures here are settled once, by a result, a failure or expiry, and expiry comes from a timer
 * task on one daemon thread. Waiters block on the future's monitor. Callbacks run outside that
 * monitor, on the thread that settles the future, or at once on the registering thread if the
 * future is already settled. Future bodies and actor message handling share one cached pool of
 * daemon threads.
 */
class FutureTimeoutException(message: String) extends RuntimeException(message)

private[akka] object Threads {
  private def daemons(name: String) = new ThreadFactory {
    def newThread(r: Runnable) = { val t = new Thread(r, name); t.setDaemon(true); t }
  }
  val pool = Executors.newCachedThreadPool(daemons("akka-pool"))
  val timer = Executors.newSingleThreadScheduledExecutor(daemons("akka-timer"))
}

trait Future[T] {
  def await: Future[T]
  /** Waits, then gives the value or throws the failure. */
  def get: T = await.value.get match {
    case Left(ex) => throw ex
    case Right(v) => v
  }
  def isCompleted: Boolean
  def isExpired: Boolean
  /** The result; an expired future holds a FutureTimeoutException. */
  def value: Option[Either[Throwable, T]]
  def exception: Option[Throwable] = value.flatMap(_.left.toOption)
  def onComplete(f: Future[T] => Unit): Future[T]
  def onTimeout(f: Future[T] => Unit): Future[T]
}

trait CompletableFuture[T] extends Future[T] {
  def complete(value: Either[Throwable, T]): CompletableFuture[T]
  def completeWithResult(result: T): CompletableFuture[T] = complete(Right(result))
  def completeWithException(exception: Throwable): CompletableFuture[T] = complete(Left(exception))
}

class DefaultCompletableFuture[T](timeoutMillis: Long) extends CompletableFuture[T] {
  private var result: Option[Either[Throwable, T]] = None
  private var expired = false
  private var completeCallbacks = List[Future[T] => Unit]()
  private var timeoutCallbacks = List[Future[T] => Unit]()

  if (timeoutMillis != Long.MaxValue)
    Threads.timer.schedule(new Runnable { def run() = expire() }, timeoutMillis, TimeUnit.MILLISECONDS)

  private def isOpen = result.isEmpty && !expired

  def complete(value: Either[Throwable, T]): CompletableFuture[T] = {
    val callbacks = synchronized {
      if (!isOpen) Nil
      else {
        result = Some(value)
        notifyAll()
        try completeCallbacks finally completeCallbacks = Nil
      }
    }
    run(callbacks)
  }

  private def expire(): Unit = {
    val callbacks = synchronized {
      if (!isOpen) Nil
      else {
        expired = true
        notifyAll()
        try timeoutCallbacks finally timeoutCallbacks = Nil
      }
    }
    run(callbacks)
  }

  private def run(callbacks: List[Future[T] => Unit]): CompletableFuture[T] = {
    callbacks.reverse.foreach { f =>
      try f(this) catch { case ex: Exception => EventHandler.error(ex, this, "callback failed") }
    }
    this
  }

  def await: Future[T] = synchronized {
    while (isOpen) wait()
    this
  }

  def isCompleted = synchronized(!isOpen)
  def isExpired = synchronized(expired)
  def value = synchronized {
    if (expired) Some(Left(new FutureTimeoutException("future expired after %d ms".format(timeoutMillis))))
    else result
  }

  def onComplete(f: Future[T] => Unit): Future[T] = {
    val now = synchronized {
      if (result.isEmpty) completeCallbacks ::= f
      result.isDefined
    }
    if (now) run(List(f))
    this
  }

  def onTimeout(f: Future[T] => Unit): Future[T] = {
    val now = synchronized {
      if (!expired) timeoutCallbacks ::= f
      expired
    }
    if (now) run(List(f))
    this
  }
}

object Future {
  /** Runs `body` on another thread. */
  def apply[T](body: => T, timeout: Long = Long.MaxValue): Future[T] = {
    val future = new DefaultCompletableFuture[T](timeout)
    Threads.pool.execute(new Runnable {
      def run() = future.complete(try Right(body) catch { case ex: Throwable => Left(ex) })
    })
    future
  }
}

/** Every actor of the stand-in runs on the shared pool, so a dispatcher only names a wish. */
class MessageDispatcher

object Dispatchers {
  val globalDispatcher = new MessageDispatcher
  def newThreadBasedDispatcher(actor: ActorRef): MessageDispatcher = new MessageDispatcher
}
