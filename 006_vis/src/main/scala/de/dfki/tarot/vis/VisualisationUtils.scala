/*
 * Turns on Quartz-based AWT rendering, but only when running on Mac OS X.
 */
package de.dfki.tarot.vis

object VisualisationUtils {

  def init(): Unit = {
    if(System.getProperty("os.name").startsWith("Mac OS X")) {
      System.setProperty("apple.awt.graphics.UseQuartz", "true");
    }
  }

}
