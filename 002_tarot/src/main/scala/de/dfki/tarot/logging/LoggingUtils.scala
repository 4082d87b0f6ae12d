/*
 * Routes java.util.logging output to SLF4J by removing each root-logger handler and then
 * installing the bridge, so records are not also written by the old handlers.
 */
package de.dfki.tarot.logging

import java.util.logging.LogManager;
import org.slf4j.bridge.SLF4JBridgeHandler

object LoggingUtils {
  def useSLF4J() {
    val rootLogger = LogManager.getLogManager().getLogger("");
    val handlers = rootLogger.getHandlers();
    for (handler <- handlers) {
      rootLogger.removeHandler(handler);
    }
    SLF4JBridgeHandler.install();
  }
}
