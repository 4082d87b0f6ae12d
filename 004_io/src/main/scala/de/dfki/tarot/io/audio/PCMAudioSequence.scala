package de.dfki.tarot.io.audio

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioFormat.Encoding

import de.dfki.tarot.time.Frequency

/** Sequence of samplings of audio data, in linear, 16 bit PCM, big endian format. */
class PCMAudioSequence(
    /** The audio format of this sequence, with assumption: linear 16 bit PCM, big endian. */
    val format: AudioFormat,
    /** The given byte data. */
    bytes: Array[Byte],
    /** The given encoded length, in bytes. */
    numBytes: Int) extends AudioSequence {

  require(format.getEncoding == Encoding.PCM_SIGNED, "values must be signed PCM (got " + format.toString + ")")
  require(format.getChannels == 1, "values must be 1 channel (got " + format.toString + ")")
  require(format.isBigEndian, "values must be big-endian (got " + format.toString + ")")
  require(format.getSampleSizeInBits == 16, "values must be 16-bit (got " + format.toString + ")")

  val sampleRate = new Frequency(format.getSampleRate.toInt)

  /** The original content in 16 bit values. */
  val shorts: IndexedSeq[Short] = {
    val bytesCopy = bytes.clone()
    // An odd numBytes drops its last byte; a numBytes above bytes.length throws
    // ArrayIndexOutOfBoundsException.
    val result = new Array[Short](numBytes / 2)

    /* fill the shorts array so that first byte is MSB. */
    for (i <- 0 to (result.length - 1)) {
      val j = i << 1
      // The mask stops sign extension of the low byte: bytes 0x12, 0xF0 give 0x12F0, not 0xFFF0.
      result(i) = ((bytesCopy(j) << 8) | (0xff & bytesCopy(j + 1))).toShort
    }

    result.toIndexedSeq
  }

  /**
   * Builds a new sequence of doubles on every call.
   */
  def values = shorts.map(_.toDouble)

  /** Returns this sequence unchanged; the given samples are not appended. */
  def append(seq: IndexedSeq[Double]): PCMAudioSequence = this

}
