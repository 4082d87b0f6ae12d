/*
 * Checks that an integer generator numbers identifiers from 0 within its domain, as d:0 then d:1,
 * that two UUID domains differ, and that a configuration without a generator throws.
 */
package de.dfki.tarot.id

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import de.dfki.tarot.core.system.AbstractSystemConfiguration

class IdentifierTest {

  @Test def identifiersAreNumberedWithinTheirDomain(): Unit = {
    val generator = new IntIncrementIdentifierGeneratorActor(Domain("d"))
    assertEquals(List("d:0", "d:1"), List(generator.newIdentifier, generator.newIdentifier).map(_.toString))
    assertNotEquals(Domain.newUUIDDomain, Domain.newUUIDDomain)
  }

  @Test def aConfigurationWithoutGeneratorThrowsWhenAskedForIt(): Unit = {
    val system = new AbstractSystemConfiguration with HasNoIdentifierGenerator
    assertThrows(classOf[UnsupportedOperationException], () => system.identifierGenerator)
  }
}
