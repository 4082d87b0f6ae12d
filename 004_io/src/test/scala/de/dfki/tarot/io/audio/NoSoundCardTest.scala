/*
 * Checks what happens with no sound device. Capture on both system configurations and playback on
 * LocalSound still return their actions on the Right, and each action ends in an
 * ActionState.Error.
 */
package de.dfki.tarot.io.audio

import akka.util.duration._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.action.ActionState
import de.dfki.tarot.time.Frequency

/** Runs where ALSA offers no sound device at all (ALSA_CONFIG_PATH=/dev/null). */
class NoSoundCardTest {
  import SoundCard._

  @Test def withoutLinesCaptureAndPlaybackEndInError(): Unit = {
    for (system <- List(new LocalSound, new Microphone)) {
      system.start()
      assertTrue(system.audioCapture.capture(format).right.get.state.finalState.get.value.isInstanceOf[ActionState.Error])
    }
    val system = new LocalSound
    system.start()
    val audio = AudioSequence.fromValues(new Frequency(16000), Vector(1.0))
    val action = system.audioPlayback.play(AnnotatedAudioSequence(audio, Map(0.millis -> (() => ())))).right.get
    assertTrue(action.state.finalState.get.value.isInstanceOf[ActionState.Error])
    // Reading the result of the failed playback throws IllegalArgumentException rather than
    // yielding a value.
    assertThrows(classOf[IllegalArgumentException], () => action.result.get)
  }
}
