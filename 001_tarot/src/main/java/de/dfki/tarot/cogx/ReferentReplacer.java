/*
 * Contract for one step that takes a string, a BasicState and a BasicLogicalForm builder, and
 * returns a builder.
 */
package de.dfki.tarot.cogx;

import de.dfki.tarot.nlp.lf.BasicLogicalForm;
import de.dfki.tarot.nlp.lf.BasicState;

public interface ReferentReplacer {

    public BasicLogicalForm.Builder doWork(String replaceTo, BasicState state, BasicLogicalForm.Builder lf);


}
