/*
 * Playback action with a single future result, typed over AudioSequence with a Boolean result.
 */
package de.dfki.tarot.io.audio

import de.dfki.tarot.core.action.SingleFutureResultAction

trait AudioPlaybackAction
	extends SingleFutureResultAction[AudioSequence, Boolean]
