/*
 * Checks BasicLogicalForm, a map from nominals to BasicState with one root nominal. It covers
 * strict string parsing, builder checks on duplicate, dangling and unreachable states, the state
 * builders, translation of formulas into logical forms, and the rewriting helpers in
 * BasicPatterns. Most tests start from lf, a dog x1 owned by the person x2.
 */
package de.dfki.tarot.nlp.lf

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.nlp.hylo.{BasicFormulaRepresentation, Sorting}
import de.dfki.tarot.nlp.lf.pattern.BasicPatterns
import de.dfki.tarot.util.{BuildException, ParseException}

class LogicalFormTest {
  /**
   * The quoted proposition "big dog" and the escaped Mr "X" test quoting in both directions.
   */
  val lf = BasicLogicalForm.checkedFromString("""@{x1:dog}("big dog" ^ <Det>the ^ <Owner>(x2:person ^ "Mr \"X\"" ^ <Num>sg))""")
  val sorting = Sorting.equality("")

  @Test def logicalFormsRoundTripThroughStrings(): Unit = {
    assertEquals("x1", lf.root)
    assertEquals(Some("Mr \"X\""), lf.at("x2").proposition)
    assertEquals(Set("the"), lf.at("x1").featuresFor("Det"))
    assertEquals(Set("x2"), lf.at("x1").relationsFor("Owner"))
    // Printing and parsing again give an equal form.
    assertEquals(lf, BasicLogicalForm.checkedFromString(lf.toString))
    // States with features or relations but no proposition, as a dependent and as the root.
    for (s <- List("@{s1:seeing}(see ^ <Agent>(i1:person ^ <Num>sg ^ <Pers>1st) ^ <Patient>(c1:cup ^ cup))",
        "@{x1:thing}(<Num>pl ^ <Owner>(p1:person ^ <Num>sg))", "@{x1:thing}(<Owner>(p1:person ^ <Owner>(p2:person ^ <Num>sg)))"))
      // Each string must print back exactly as written.
      assertEquals(s, BasicLogicalForm.checkedFromString(s).toString)
  }

  @Test def badStringsThrowTheirException(): Unit = {
    // checkedFromString throws parse and build failures, while fromString returns them as a Left.
    assertThrows(classOf[ParseException], () => BasicLogicalForm.checkedFromString("@{x1:dog}(dog"))
    // x2 is given twice with different contents, so building fails.
    assertThrows(classOf[BuildException], () => BasicLogicalForm.checkedFromString("@{x1:a}(r ^ <R>(x2:b ^ p) ^ <S>(x2:b ^ q))"))
    assertTrue(BasicLogicalForm.fromString("@{x1:dog}(dog").isLeft)
  }

  @Test def theBuilderRefusesBrokenForms(): Unit = {
    val state = BasicState.newBuilder("dog").build
    // Adding the same nominal twice fails at once, before build.
    assertThrows(classOf[IllegalStateException], () => BasicLogicalForm.newBuilder.addState("x", state).addState("x", state))
    // A form with no root set cannot be built.
    assertThrows(classOf[BuildException], () => BasicLogicalForm.newBuilder.addState("x", state).build)
    val stray = lf.toBuilder.addState("x3", state)
    // x3 cannot be reached from the root; removeUnreachableStates drops it and gives back lf.
    assertThrows(classOf[BuildException], () => stray.build)
    assertEquals(lf, stray.removeUnreachableStates().build)
    // A relation to x9, a nominal with no state, makes the build fail.
    assertThrows(classOf[BuildException], () => lf.toBuilder.mapState("x1", _.toBuilder.addRelation("Pet", "x9").build).build)
  }

  @Test def statesAreMappedAndBuilt(): Unit = {
    // The partial function covers only x2, so x1 stays as it was.
    val renamed = lf.mapStates { case ("x2", s) => s.toBuilder.setProposition("john").removeFeature("Num", "sg").build }
    assertEquals(BasicState.newBuilder("person").setProposition("john").build, renamed.at("x2"))
    assertEquals(lf.at("x1"), renamed.at("x1"))
    val state = BasicState.newBuilder("dog").setProposition("dog").addFeature("Num", "sg").addFeature("Num", "pl")
      .addRelation("Owner", "x2").removeFeaturesFor("Num").removeProposition().setSort("cat").build
    // The Num features are removed entirely, the proposition is cleared and the sort is replaced,
    // while the relation stays.
    assertEquals((None, Set(), Set(("Owner", "x2")), "cat"), (state.proposition, state.features, state.relations, state.sort))
    // A name cannot be both a feature and a relation of one state.
    assertThrows(classOf[IllegalArgumentException], () => BasicState.newBuilder("dog").addFeature("Owner", "p").addRelation("Owner", "x2").build)
  }

  @Test def formulasAndModelsTranslateToLogicalForms(): Unit = {
    val translator = new ModelToLogicalFormTranslator[String, String, String, String](sorting)
    // Translating lf's formula with root x1 gives the same sort, proposition, features and
    // relations at both states.
    val converted = translator.formulaToLogicalForm(lf.toFormula(sorting), "x1").right.get
    for (n <- List("x1", "x2"); (a, b) = (lf.at(n), converted.at(n)))
      assertEquals((a.sort, a.proposition, a.features, a.relations), (b.sort, b.proposition, b.features, b.relations))
    val f = new BasicFormulaRepresentation("T").fromString("@{x1:dog}dog").right.get
    // x9 is not a nominal of the formula, so translation throws instead of returning a Left.
    assertThrows(classOf[IllegalArgumentException], () => translator.formulaToLogicalForm(f, "x9"))
    // A formula without @ gives a Left.
    assertTrue(translator.formulaToLogicalForm(new BasicFormulaRepresentation("T").fromString("dog").right.get, "x1").isLeft)
  }

  @Test def patternsRewriteLogicalForms(): Unit = {
    // Only states with the feature Num sg get the added pl.
    val plural = lf.mapStates(BasicPatterns.featureRewrite("Num", "sg", _.addFeature("Num", "pl")))
    assertEquals(Set("pl"), plural.at("x2").featuresFor("Num"))
    // gen_0 is taken, so the next free name is gen_1.
    assertEquals("gen_1", BasicPatterns.uniqueNominal(lf.toBuilder.addState("gen_0", lf.at("x1"))))
    val ownerless = BasicPatterns.removeRelation(lf, "x1", "Owner", "x2")
    // x2 was reached only through this relation, so removing the relation leaves x1 alone.
    assertEquals(Set("x1"), ownerless.at.keySet)
    // Removing a relation from a missing nominal leaves the form unchanged.
    assertEquals(lf, BasicPatterns.removeRelation(lf, "x9", "Owner", "x2"))
    val sub = BasicLogicalForm.checkedFromString("@{y1:ball}(ball ^ <Owner>(x2:person ^ john))")
    // sub is attached under x2 through Has; both forms define x2, and with ignoreAdded the result
    // keeps lf's proposition for it.
    val attached = BasicPatterns.attachLogicalFormAsSubtree(lf, sub, "x2", "Has", BasicPatterns.ignoreAdded)
    assertEquals(Set("y1"), attached.at("x2").relationsFor("Has"))
    assertEquals(lf.at("x2").proposition, attached.at("x2").proposition)
    assertEquals(Set("x1", "x2", "y1"), attached.at.keySet)
  }
}
