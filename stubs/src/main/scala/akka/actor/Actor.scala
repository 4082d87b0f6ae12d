/*
 * Stand-in for the actors of Akka 1.x (package akka.actor), which no registry serves for the
 * Scala versions this project builds with. Only what the project's code calls is here, written
 * from its callers: each actor handles its messages one at a time and in order, on the threads of
 * an unbounded pool, since the project's actors block.
 */
package akka.actor

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.{AtomicBoolean, AtomicInteger}
import akka.dispatch.{CompletableFuture, DefaultCompletableFuture, Dispatchers, Future, MessageDispatcher, Threads}
import akka.event.EventHandler

/** Thrown when a message goes to an actor that is not started or already stopped. */
class ActorInitializationException(message: String) extends RuntimeException(message)

/** Stops an actor once the messages sent before it are handled. */
case object PoisonPill

object Actor {
  type Receive = PartialFunction[Any, Unit]

  private val underConstruction = new ThreadLocal[ActorRef]

  /** Makes the actor and its reference; the actor sees its reference as `self` while it is built. */
  def actorOf(factory: => Actor): ActorRef = {
    val ref = new ActorRef
    val outer = underConstruction.get
    underConstruction.set(ref)
    try ref.actor = factory finally underConstruction.set(outer)
    ref
  }

  private[actor] def constructing: ActorRef = underConstruction.get
}

trait Actor {
  type Receive = Actor.Receive

  val self: ActorRef = Option(Actor.constructing).getOrElse(
    throw new ActorInitializationException("an actor is made with Actor.actorOf"))

  protected def receive: Receive

  private[actor] def initialBehaviour: Receive = receive

  /** Handles the following messages with `behaviour` instead. */
  def become(behaviour: Receive): Unit = self.behaviour = behaviour

  /** Runs once the actor has stopped. */
  def postStop(): Unit = {}
}

class ActorRef private[actor] () {
  private val NotStarted = 0
  private val Running = 1
  private val Stopped = 2

  @volatile private[actor] var actor: Actor = _
  @volatile var id: String = ""
  @volatile var dispatcher: MessageDispatcher = Dispatchers.globalDispatcher

  private val status = new AtomicInteger(NotStarted)
  private val mailbox = new ConcurrentLinkedQueue[(Any, Option[CompletableFuture[Any]])]
  private val scheduled = new AtomicBoolean(false)
  // the fields below are used by one drain at a time only
  private var terminated = false
  private[actor] var behaviour: Actor.Receive = _
  private var currentAsk: Option[CompletableFuture[Any]] = None

  def start(): ActorRef = {
    status.compareAndSet(NotStarted, Running)
    this
  }

  def isRunning: Boolean = status.get == Running

  /** Stops the actor after the message it handles now; messages still queued are dropped. */
  def stop(): Unit = {
    status.set(Stopped)
    schedule()
  }

  def !(message: Any): Unit = post(message, None)

  /** Sends `message` and gives the future that the actor's `self.reply` completes. */
  def ?(message: Any): Future[Any] = {
    val answer = new DefaultCompletableFuture[Any](Long.MaxValue)
    post(message, Some(answer))
    answer
  }

  /** Answers the ask that the actor handles now; a message sent with `!` takes no answer. */
  def reply(message: Any): Unit = currentAsk.foreach(_.completeWithResult(message))

  private def post(message: Any, ask: Option[CompletableFuture[Any]]): Unit = {
    if (status.get != Running) throw notRunning
    mailbox.add((message, ask))
    schedule()
  }

  private def notRunning = new ActorInitializationException(
    if (status.get == NotStarted) "actor %s is not started".format(this) else "actor %s is stopped".format(this))

  private def schedule(): Unit =
    if (scheduled.compareAndSet(false, true)) Threads.pool.execute(drain)

  private val drain = new Runnable {
    def run(): Unit = {
      try handleQueued()
      finally {
        scheduled.set(false)
        if (!mailbox.isEmpty || (status.get == Stopped && !terminated)) schedule()
      }
    }
  }

  private def handleQueued(): Unit = {
    var next = mailbox.poll()
    while (next != null && status.get == Running) {
      handle(next._1, next._2)
      next = mailbox.poll()
    }
    if (status.get == Stopped) {
      if (!terminated) {
        terminated = true
        guarded(None)(actor.postStop())
      }
      while (next != null) {
        next._2.foreach(_.completeWithException(notRunning))
        next = mailbox.poll()
      }
    }
  }

  private def handle(message: Any, ask: Option[CompletableFuture[Any]]): Unit = message match {
    case PoisonPill => status.set(Stopped)
    case _ =>
      if (behaviour == null) behaviour = actor.initialBehaviour
      currentAsk = ask
      try guarded(ask) {
        if (behaviour.isDefinedAt(message)) behaviour(message)
        else throw new IllegalArgumentException("unhandled message: " + message)
      } finally currentAsk = None
  }

  private def guarded(ask: Option[CompletableFuture[Any]])(body: => Unit): Unit =
    try body catch {
      case ex: Exception =>
        ask.foreach(_.completeWithException(ex))
        EventHandler.error(ex, actor, String.valueOf(ex.getMessage))
    }

  override def toString = "ActorRef[%s]".format(if (actor == null) id else actor.getClass.getName)
}

/** The project's typed actors only extend this. */
abstract class TypedActor
