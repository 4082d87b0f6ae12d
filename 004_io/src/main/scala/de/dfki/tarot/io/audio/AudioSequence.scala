package de.dfki.tarot.io.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioFormat.Encoding

import akka.util.Duration

import de.dfki.tarot.time.Frequency

/** Represents a sequence of sampling values with some frequency, for sounds. */
trait AudioSequence {
  /** Returns the sample rate of this audio sequence. */
  def sampleRate: Frequency

  /** Returns the total duration of this audio sequence. */
  def duration: Duration = sampleRate.period * values.size

  /** Returns the underlying sampling points, of doubles. */
  def values: IndexedSeq[Double]
}

object AudioSequence {
  /** The default implementation of AudioSequence. */
  private class DefaultAudioSequence(freq: Frequency, data: IndexedSeq[Double]) extends AudioSequence {
    def sampleRate: Frequency = freq
    def values: IndexedSeq[Double] = data
  }

  /** Creates an audio sequence from the given sampling data. */
  def fromValues(freq: Frequency, data: IndexedSeq[Double]): AudioSequence =
    new DefaultAudioSequence(freq, data)

  /**
   * Creates an audio sequence from the given byte data in the given format.
   * Note: the `length` argument must be a multiple of 2, due to 16-bit sample size.
   */
  def fromByteData(format: AudioFormat, bytes: Array[Byte], length: Int): AudioSequence = {
    require(format.getEncoding == Encoding.PCM_SIGNED, "values must be signed linear PCM (got " + format.toString + ")")
    require(format.getChannels == 1, "values must be 1 channel (got " + format.toString + ")")
    require(format.getSampleSizeInBits == 16, "values must be 16-bit (got " + format.toString + ")")
    require(length >= 0, "length must be non-negative (got %d)".format(length))
    // An odd length would leave a trailing byte that no sample reads.
    require(length % 2 == 0, "length must be an even number (got %d)".format(length))

    /* Convert byte array into short array.  */
    val byteOrder = if (format.isBigEndian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN
    val shortArray = new Array[Short](length / 2)
    // Wrapping limits the view to the first length bytes, so exactly length / 2 samples are read;
    // a length beyond bytes.length throws IndexOutOfBoundsException.
    ByteBuffer.wrap(bytes, 0, length).order(byteOrder).asShortBuffer.get(shortArray)
    val shorts = shortArray.toIndexedSeq

    /* Create the audio sequence */
    val freq = new Frequency(format.getSampleRate.toInt)
    new DefaultAudioSequence(freq, shorts.map(_.toDouble))
  }

  /** Converts the given audio sequence to 16-bit PCM byte data. */
  def to16bitPCMByteData(aseq: AudioSequence): (AudioFormat, Array[Byte]) = {
    // Signed, mono and big-endian, matching the buffer order set below.
    val format = new AudioFormat(aseq.sampleRate.toHertz.toFloat, 16, 1, true, true)
    val buf = ByteBuffer.allocate(aseq.values.length * 2).order(ByteOrder.BIG_ENDIAN)
    // toShort truncates toward zero and keeps only the low 16 bits, so 1.7 becomes 1 and 40000.0
    // wraps to -25536.
    aseq.values.map(_.toShort).foreach(s => buf.putShort(s))
    (format, buf.array)
  }

}
