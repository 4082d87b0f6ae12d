package de.dfki.tarot.core.device

/**
 * singleton representing an unavailable device.
 * asking this device for any service will always result in an exception
 */
class NullDevice private() extends Device {
  def state = throw new UnsupportedOperationException("not implemented")
}

object NullDevice {
  /**
   * Lazy, so the single shared instance is built on the first apply() call.
   */
  private lazy val instance = new NullDevice()

  def apply() = instance
}
