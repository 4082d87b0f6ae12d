/*
 * Checks the CogX helpers against two logical forms parsed from strings: lf, in which x1 sees a
 * referent at the address e1@vision, and robot, whose actor is r1@self. The tests parse and print
 * working-memory addresses. They find referents and rewrite their subtrees through a builder
 * callback. They use the Java-facing helpers to turn a self reference into a first-person singular
 * person, fill a Subject relation and swap a feature value. Each result is read back with
 * at(nominal) and compared by proposition, feature or relation.
 */
package de.dfki.tarot.cogx

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.nlp.lf.{BasicLogicalForm, BasicState, BasicUtils}

class CogXTest {
  val ball = WMAddress("e1", "vision")
  val lf = BasicLogicalForm.checkedFromString(
    """@{x1:action}(see ^ <Mood>ind ^ <Actor>(x2:castreferent ^ robot) ^ <Patient>("e1@vision":castreferent ^ it))""")
  val robot = BasicLogicalForm.checkedFromString("""@{x1:action}(see ^ <Actor>("r1@self":castreferent ^ it))""")

  @Test def addressesReadAndPrint(): Unit = {
    assertEquals(Some(ball), WMAddress.fromString("e1@vision"))
    // An address needs exactly one @ to parse: two of them, or none, give None.
    assertEquals(None, WMAddress.fromString("a@b@c"))
    assertEquals(None, WMAddress.fromString("a"))
    assertEquals("e1@vision", ball.toString)
  }

  @Test def referentsAreFoundAndExpanded(): Unit = {
    assertEquals(Set(ball), CASTLogicalForms.referentsInLF(lf))
    // findReferent takes a (nominal, state) pair; the pair for the nominal named by the address
    // matches, and the actor x2 does not.
    assertTrue(CASTLogicalForms.findReferent(ball)(("e1@vision", lf.at("e1@vision"))))
    assertFalse(CASTLogicalForms.findReferent(ball)(("x2", lf.at("x2"))))
    val expanded = CASTLogicalForms.expandReferentSubtree(lf, ball,
      (nom, state, builder) => builder.mapState(nom, _.toBuilder.setProposition("ball").build))
    assertEquals(Some("ball"), expanded.at("e1@vision").proposition)
    // For an address the form does not contain, the expected result is a form equal to the input.
    assertEquals(lf, CASTLogicalForms.expandReferentSubtree(lf, WMAddress("e9", "vision"), (_, _, b) => b))
  }

  @Test def helpersRewriteReferentsSubjectsAndFeatures(): Unit = {
    val self = CogXJavaHelpers.replaceSelfReferenceByI(robot, WMAddress("r1", "self")).at("r1@self")
    assertEquals(BasicState.newBuilder("person").setProposition("I").addFeature("Num", "sg").build, self)
    // ensureSubjectFilled is expected to give x1 a Subject relation pointing at x2, the nominal
    // under Actor.
    assertEquals(Set("x2"), CogXJavaHelpers.ensureSubjectFilled(lf).at("x1").relationsFor("Subject"))
    val replaced = CogXJavaHelpers.replaceReferent(lf, ball, new ReferentReplacer {
      def doWork(replaceTo: String, state: BasicState, builder: BasicLogicalForm.Builder) =
        builder.mapState(replaceTo, _.toBuilder.setProposition("ball").build)
    })
    assertEquals(Some("ball"), replaced.at("e1@vision").proposition)
    val declarative = CogXJavaHelpers.replaceFeature(lf, "Mood", "ind", new FeatureReplacer {
      def doWork(state: BasicState.Builder) = state.addFeature("Mood", "decl")
    })
    assertEquals(Set("decl"), declarative.at("x1").featuresFor("Mood"))
  }

  @Test def basicUtilsRewriteFeaturesAndNameNominals(): Unit = {
    val rewritten = lf.mapStates(BasicUtils.featureRewrite("Mood", "ind", _.addFeature("Mood", "imp")))
    assertEquals(Set("imp"), rewritten.at("x1").featuresFor("Mood"))
    // The form holds only x1, x2 and e1@vision, so the first generated name expected is gen_0.
    assertEquals("gen_0", BasicUtils.uniqueNominal(lf.toBuilder))
  }
}
