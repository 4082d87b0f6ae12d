package de.dfki.tarot.core.actuator

import akka.event.EventHandler
import de.dfki.tarot.core.action._
import de.dfki.tarot.core.device.Device

/** generic single action actuator - takes just one action at a time
 */
abstract class AbstractSingleActionActuator[A,B <: Action]( _uplink:Device )
    extends AbstractActuator[A,B,Option[B]]( _uplink )
    	with SingleActiveActionActuator[B]
    	with SingleActionActuator[A,B] {

    // tasks only run while the actuator is ready, and only one at a time
    protected val scheduler :FirstInFirstOutScheduler = new FirstInFirstOutScheduler{
        // Requires no active task and Ready state; since onExecutionBegin sets Busy, no second
        // task starts until onExecutionEnd sets Ready or Error.
        def canExecuteNow = ( _:Runnable, active:Set[Runnable]) => (active.isEmpty && (state.get.value == ActuatorState.Ready)) 
        // Queue length is ignored: tasks may wait behind the active one, but only while the
        // actuator is Ready.
        def canExecuteLater = { (_:Runnable, _:List[Runnable]) => { (state.get.value == ActuatorState.Ready) } }
    }

    // when an action is executed, set the state of this actuator to "Busy executing"
    override protected def onExecutionBegin(action:B) {
        super[SingleActiveActionActuator].onExecutionBegin(action)
        state set ActuatorState.Busy
    }
    
    // set the state of the actuator according to the action's end state (unless some error occured, we'll become ready)
    override protected def onExecutionEnd(action:B) {
        super[SingleActiveActionActuator].onExecutionEnd(action)
        // A non-constant action state is only warned about; the match below still uses its current
        // value.
        if (! action.state.isConstant) {
           EventHandler.warning(this, "action state not constant in execution end callback: %s".format( action) ) 
        }
        action.state.get.value match {
            // Errors that are not escalated fall through to Ready, so the actuator keeps accepting
            // tasks.
            case ActionState.Error(ex) if( escalateActionError(ex) ) =>  { // an escalated exception in our action puts this actuator into error state
                state set ActuatorState.Error( new ActionException(ex) )
            }
            case _ =>  { state set ActuatorState.Ready }
        }
    }
    
    /** should any error in the action lead to error state in this Actuator
     *  @note if you override that to always return false, you're probably doing something wrong 
     */
    protected def escalateActionError :(Throwable => Boolean)


}
