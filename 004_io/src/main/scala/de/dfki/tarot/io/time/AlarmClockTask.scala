/*
 * Makes the task handle returned by AlarmClock and SamplingReactor methods Cancellable.
 */
package de.dfki.tarot.io.time

import de.dfki.tarot.util.Cancellable

trait AlarmClockTask extends Cancellable
