/*
 * Contract for one step that takes a BasicState builder and returns a builder.
 */
package de.dfki.tarot.cogx;

import de.dfki.tarot.nlp.lf.BasicState;

public interface FeatureReplacer {

    public BasicState.Builder doWork(BasicState.Builder state);
}
