/*
 * Exercises audio sequences: turning double samples into 16-bit big-endian PCM bytes and back,
 * reading shorts from PCM bytes, handing out chunks from the consumable stream, and mapping sample
 * indices to instants. Every test uses one 16 kHz mono signed big-endian format, which
 * to16bitPCMByteData is expected to report.
 */
package de.dfki.tarot.io.audio

import javax.sound.sampled.AudioFormat
import akka.util.duration._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.time.{Frequency, Instant}

class AudioDataTest {
  /**
   * The format the byte conversion must report; it is compared through toString because
   * AudioFormat is compared field by field only there.
   */
  val format = new AudioFormat(16000f, 16, 1, true, true)

  @Test def sequencesRoundTripThroughBytes(): Unit = {
    val seq = AudioSequence.fromValues(new Frequency(16000), Vector(1.0, -2.0, 300.0, 1.7))
    val (byteFormat, bytes) = AudioSequence.to16bitPCMByteData(seq)
    assertEquals(format.toString, byteFormat.toString)
    val back = AudioSequence.fromByteData(byteFormat, bytes, bytes.length)
    // 1.7 comes back as 1.0, so fractions are lost in the 16-bit conversion while the whole values
    // survive.
    assertEquals(Vector(1.0, -2.0, 300.0, 1.0), back.values)
    // Four samples at 16000 Hz last 4/16000 s, that is 250 microseconds.
    assertEquals(250.micros, back.duration)
    val little = new AudioFormat(16000f, 16, 1, true, false)
    // The little-endian bytes 0, 1 give 0x0100 = 256; with a length of 2 the third byte is never
    // read.
    assertEquals(Vector(256.0), AudioSequence.fromByteData(little, Array[Byte](0, 1, 9), 2).values)
    // A length of 3 cannot hold whole 16-bit samples, and the next two calls refuse stereo and
    // 8-bit formats.
    assertThrows(classOf[IllegalArgumentException], () => AudioSequence.fromByteData(format, bytes, 3))
    assertThrows(classOf[IllegalArgumentException], () => AudioSequence.fromByteData(new AudioFormat(16000f, 16, 2, true, true), bytes, 4))
    assertThrows(classOf[IllegalArgumentException], () => AudioSequence.fromByteData(new AudioFormat(16000f, 8, 1, true, true), bytes, 4))
  }

  @Test def pcmSequencesReadBigEndianShorts(): Unit = {
    val seq = new PCMAudioSequence(format, Array[Byte](0x12, 0xF0.toByte, 0x7F, 0x01, 0x33), 5)
    // Bytes pair up high byte first, so 0x12, 0xF0 gives 0x12F0; the fifth byte, 0x33, has no
    // partner and is dropped.
    assertEquals(Vector(0x12F0.toShort, 0x7F01.toShort), seq.shorts)
    assertEquals(new Frequency(16000), seq.sampleRate)
    // This class takes only big-endian formats, even for empty data.
    assertThrows(classOf[IllegalArgumentException], () => new PCMAudioSequence(new AudioFormat(16000f, 16, 1, true, false), Array[Byte](), 0))
  }

  @Test def streamsHandOutChunksWithTheirStartIndex(): Unit = {
    val stream = new DefaultConsumableAudioStream(new Instant(0), format)
    stream.add(Vector.fill(160)(1.0))
    stream.add(Vector.fill(80)(2.0))
    stream.close()
    // Added after close, so this sample never appears in any chunk.
    stream.add(Vector(3.0))
    assertEquals(Some((0, Vector.fill(160)(1.0))), stream.takeNext())
    // The second chunk starts at index 160, the length of the first.
    assertEquals(160, stream.takeNext().get._1)
    // close alone does not make isClosed true; that happens only once takeNext finds no chunk
    // left.
    assertFalse(stream.isClosed)
    assertEquals(None, stream.takeNext())
    assertTrue(stream.isClosed)
    // 160 samples at 16 kHz lie 10 ms after the stream's start instant 0.
    assertEquals(new Instant(10), stream.frameOfReference.timeAt(160))
  }

  @Test def observationsCountSamplesFromTheirStart(): Unit = {
    // 16000 samples at 16000 Hz make one second, so from instant 1000 the frame reaches 2000.
    assertEquals(new Instant(2000), new AudioObservation(new Instant(1000), 16000).refFrame.timeAt(16000))
  }
}
