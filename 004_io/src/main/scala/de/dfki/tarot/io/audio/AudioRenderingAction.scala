/*
 * Rendering action with a single future result, typed over AudioSequence with a Unit result.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.core.action.SingleFutureResultAction

trait AudioRenderingAction
  extends SingleFutureResultAction[AudioSequence, Unit]
