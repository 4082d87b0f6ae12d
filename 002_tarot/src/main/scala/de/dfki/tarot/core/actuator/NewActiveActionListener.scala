/*
 * Listener that actuators notify through becameActive when they begin executing an action.
 */
package de.dfki.tarot.core.actuator

import de.dfki.tarot.core.action.Action

trait NewActiveActionListener[A <: Action] extends java.util.EventListener {

  def becameActive(action: A): Unit
  
}
