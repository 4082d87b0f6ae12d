/*
 * Checks the devices that wrap a word-sequence parser and a surface realiser. Each device runs its
 * call as an action whose result is the wrapped component's map of logical forms or phonological
 * strings to scores. An exception in the wrapped parser ends the action in Error. The file also
 * checks how bestRealisationFor picks from the scores.
 */
package de.dfki.tarot.nlp.parsing

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.action.ActionState
import de.dfki.tarot.nlp.lf.BasicLogicalForm
import de.dfki.tarot.nlp.realisation.{AbstractSurfaceRealiserDevice, BasicSurfaceRealiser}
import de.dfki.tarot.nlp.speech.{PhonologicalString, Word}

class DeviceTest {
  val hello = BasicLogicalForm.checkedFromString("@{g1:greeting}(hello)")
  def words(ws: String*) = PhonologicalString(ws.map(Word).toList)

  @Test def parserDeviceEndsWithTheParses(): Unit = {
    val device = new AbstractPhonologicalStringParserDevice(new BasicWordSequenceParser {
      // Scores each parse by its word count; the word boom makes the parser throw.
      def allParsesFor(words: List[String]) = if (words == List("boom")) throw new IllegalStateException("boom") else Map(hello -> words.size.toDouble)
    })
    device.start()
    // Two words give the score 2.0.
    assertEquals(Map(hello -> 2.0), device.parse(words("hello", "there")).right.get.result.get)
    val failing = device.parse(words("boom")).right.get
    // The thrown exception ends the action in an Error state instead of escaping from parse.
    assertTrue(failing.state.finalState.get.value.isInstanceOf[ActionState.Error])
    device.stop()
  }

  @Test def realiserDeviceEndsWithPhonologicalStrings(): Unit = {
    def realiser(realisations: Map[List[String], Double]) = new BasicSurfaceRealiser {
      def allRealisationsFor(lf: BasicLogicalForm) = realisations
    }
    val scored = Map(List("hello", "world") -> 0.8, List("hi") -> 0.5)
    val device = new AbstractSurfaceRealiserDevice(realiser(scored))
    device.start()
    // Word lists become phonological strings, with their scores unchanged.
    assertEquals(Map(words("hello", "world") -> 0.8, words("hi") -> 0.5), device.realise(hello).right.get.result.get)
    device.stop()
    // hello world has the higher score, 0.8 against 0.5.
    assertEquals(Some(List("hello", "world")), realiser(scored).bestRealisationFor(hello))
    // The empty list, scored 0.9, becomes the best, and an empty best realisation gives None.
    assertEquals(None, realiser(scored + (Nil -> 0.9)).bestRealisationFor(hello))
  }
}
