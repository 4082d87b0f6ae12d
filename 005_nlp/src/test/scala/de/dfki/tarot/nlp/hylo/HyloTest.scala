/*
 * Checks the hybrid-logic formula layer. It covers parsing and printing through
 * BasicFormulaRepresentation, parse errors, models built from conjunctions of @-formulas, their
 * refusal of inconsistent input, independent duplicates of a builder, and the equality sorting.
 * Formulas are written in the string syntax that fromString reads.
 */
package de.dfki.tarot.nlp.hylo

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.util.ParseException

class HyloTest {
  /**
   * "T" is the text for truth and parses to True().
   */
  val rep = new BasicFormulaRepresentation("T")
  val sorting = Sorting.equality("")
  def formula(s: String) = rep.fromString(s).right.get
  /**
   * After the Scala escapes, the proposition is Mr "X", written with escaped quotes inside a
   * quoted string.
   */
  val dogAndOwner = formula("@{x1:dog}(dog ^ <Owner>(x2:person ^ john)) ^ @{x2:person}(tall ^ \"Mr \\\"X\\\"\")")

  @Test def formulaStringsRoundTrip(): Unit = {
    val text = """@{x1:dog}(dog ^ <Owner>(x2:person ^ "Mr \"X\"") ^ T) ^ (a ^ (b ^ c))"""
    val f = formula(text)
    f match {
      // A chain such as dog ^ <Owner>(…) ^ T nests to the left, while the explicit parentheses in
      // a ^ (b ^ c) give a right-nested And.
      case And(At(SortedNominal("x1", "dog"), And(And(Prop("dog"), Diamond("Owner", And(_, Prop(quoted)))), True())), And(_, And(_, _))) =>
        assertEquals("Mr \"X\"", quoted)
      case _ => fail("parsed as " + f)
    }
    // Printing gives back the exact input text, so parentheses appear only where the nesting
    // differs from the left-nested default.
    assertEquals(text, rep.toString(f))
    assertEquals(f, formula(rep.toString(f)))
    // A right-nested conjunction is printed with parentheses around its right side.
    assertEquals("a ^ (b ^ c)", rep.toString(And(Prop("a"), And(Prop("b"), Prop("c")))))
  }

  @Test def badFormulaStringsGiveAParseException(): Unit = {
    rep.fromString("@{x1:dog}(dog ^") match {
      // portray repeats the input and puts a caret under the failing index.
      case Left(ex: ParseException) => assertEquals("@{x1:dog}(dog ^\n" + " " * ex.index + "^", ex.portray)
      case other => fail("no parse exception: " + other)
    }
  }

  @Test def modelsOfConjunctionsDecideFormulas(): Unit = {
    val minimal = MinimalModel.newBuilder[String, String, String, String](sorting).withFormula(dogAndOwner).build
    val built = new FormulaModelBuilder[String, String, String, String](sorting).withFormula(dogAndOwner).build
    for (model <- List(minimal, built)) {
      // The model has one state per nominal, x1 and x2.
      assertEquals(2, model.states.size)
      assertEquals(Set("x1", "x2"), model.nominals.keySet)
      // x2 is reached through Owner and carries john and tall, which come from both conjuncts.
      assertTrue(model.evaluate(formula("@{x1:dog}<Owner>(x2:person ^ john ^ tall)")))
      assertFalse(model.evaluate(formula("@{x1:dog}cat")))
      // x3 names no state, so the formula is false.
      assertFalse(model.evaluate(formula("@{x3:dog}dog")))
      // Without @ the formula is not true in this model.
      assertFalse(model.evaluate(formula("dog")))
      // The empty model holds no states, and it is expected to make such a formula true.
      assertTrue(Model.empty[String, String, String, String](sorting).evaluate(formula("dog")))
    }
  }

  @Test def inconsistentFormulasAreRefused(): Unit = {
    def build(s: String) = MinimalModel.newBuilder[String, String, String, String](sorting).withFormula(formula(s)).build
    // A nominal given a different sort inside its own @ is refused.
    assertThrows(classOf[IllegalArgumentException], () => build("@{x1:dog}(x1:cat)"))
    // Two @-parts that give x1 different sorts are refused with IllegalStateException.
    assertThrows(classOf[IllegalStateException], () => build("@{x1:dog}a ^ @{x1:cat}b"))
    // Equating two distinct nominals of one sort is refused.
    assertThrows(classOf[IllegalArgumentException], () => build("@{x1:a}p ^ @{x2:a}q ^ @{x1:a}(x2:a)"))
    // A conjunct outside any @ is refused.
    assertThrows(classOf[IllegalStateException], () => build("@{x1:a}p ^ q"))
  }

  @Test def aDuplicatedBuilderGrowsApart(): Unit = {
    val builder = MinimalModel.newBuilder[String, String, String, String](sorting).withFormula(formula("@{x1:dog}dog"))
    val copy = builder.duplicate.withFormula(formula("@{x1:dog}big ^ @{x2:cat}cat"))
    // The formula added to the copy does not reach the original builder, which keeps one state.
    assertFalse(builder.build.evaluate(formula("@{x1:dog}big")))
    assertEquals(1, builder.build.states.size)
    assertTrue(copy.build.evaluate(formula("@{x1:dog}(dog ^ big)")))
  }

  /**
   * The top sort "top" joins with any sort to give that sort; two different other sorts have no
   * join, and joinMore of nothing gives top.
   */
  @Test def equalitySortingJoinsAndSubsumes(): Unit = {
    val s = Sorting.equality("top")
    assertEquals(Some("a"), s.join("top", "a"))
    assertEquals(Some("a"), s.join("a", "a"))
    assertEquals(None, s.join("a", "b"))
    assertEquals(Some("top"), s.joinMore(Nil))
    assertEquals(None, s.joinMore(List("a", "b", "top")))
    // subsumes holds between a and top but not between a and b.
    assertTrue(s.subsumes("a", "top"))
    assertFalse(s.subsumes("a", "b"))
  }
}
