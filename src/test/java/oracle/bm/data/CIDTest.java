/*
 * Checks model element identifiers against the Lib model: GUID based and name based identifiers
 * are printed with toString and parsed back with createFromString. It also covers the equivalence
 * rule between identifiers, the fallback type for an unknown type name and the refusal of
 * malformed text. The model is loaded once for the class and shared by every test.
 */
package oracle.bm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import oracle.bm.meta.MetaElement;
import oracle.bm.meta.MetaModel;
import oracle.bm.meta.MetaModelManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 10: model element identifiers of the Lib model.
 */
public class CIDTest {
  private static MetaModel s_lib;

  @BeforeClass
  public static void load() {
    // Registering only records the file; the getModel call below is what loads it.
    MetaModelManager.getInstance().registerXMI(CIDTest.class.getResource("/oracle/bm/meta/Lib.xmi"));
    s_lib = MetaModelManager.getInstance().getModel("Lib");
  }

  @Test
  public void guidBasedRoundTrip() {
    MetaElement book = s_lib.getElement("Book");
    // Each call makes a new GUID, so two identifiers of the same element are not equal.
    CID fresh = CID.createGuidBased(book);
    assertNotEquals(fresh, CID.createGuidBased(book));
    CID read = CID.createFromString(fresh.toString());
    assertEquals(fresh, read);
    assertSame(book, read.getMetaType());
    // With no path, the text keeps an empty path slot: the id, then "::::", then the type name.
    assertEquals(fresh.getID() + "::::Book", fresh.toString());

    CID withPath = CID.createGuidBased("g1", book, "Lib::Shelf::Emma");
    // The parts are id, path and type name joined by "::", so the path's own separators sit inside
    // the string.
    assertEquals("g1::Lib::Shelf::Emma::Book", withPath.toString());
    assertEquals("Lib::Shelf::Emma", CID.createFromString(withPath.toString()).getUMLPath());
    // clone gives a distinct but equal object.
    Object clone = withPath.clone();
    assertNotSame(withPath, clone);
    assertEquals(withPath, clone);
  }

  @Test
  public void nameBasedRoundTrip() {
    CID name = CID.createNameBased("Shelf", "Lib::Top");
    // A name based identifier has no id, so its text starts with "::"; parsing such text yields a
    // NameBased.
    assertEquals("::Lib::Top::Shelf", name.toString());
    CID read = CID.createFromString(name.toString());
    assertTrue(read instanceof CID.NameBased);
    assertEquals(name, read);
    assertEquals(name.hashCode(), read.hashCode());
    assertSame(s_lib.getElement("Shelf"), read.getMetaType());
    try {
      // A name based identifier is refused when its path is empty.
      CID.createNameBased("Shelf", "");
      fail("name based without a path");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void equivalentByGuidOrElsePath() {
    MetaElement book = s_lib.getElement("Book");
    CID guid = CID.createGuidBased("g1", book, "Lib::Emma");
    // Equal ids are equivalent whatever the paths; with different ids, equal paths decide, also
    // against a name based identifier.
    assertTrue(guid.isEquivalent(CID.createGuidBased("g1", book, null)));
    assertTrue(guid.isEquivalent(CID.createGuidBased("g2", book, "Lib::Emma")));
    assertTrue(guid.isEquivalent(CID.createNameBased(book, "Lib::Emma")));
    assertFalse(guid.isEquivalent(CID.createNameBased(book, "Lib::Ivanhoe")));
    // Different ids and no path on this side: nothing matches.
    assertFalse(CID.createGuidBased("g3", book, null).isEquivalent(guid));
    // Printed without a path, read back without one: different ids stay apart.
    CID read = CID.createFromString(CID.createGuidBased(book).toString());
    assertNull(read.getUMLPath());
    assertFalse(read.isEquivalent(CID.createFromString(CID.createGuidBased(book).toString())));
  }

  @Test
  public void unknownTypeFallsBackToModelElement() {
    // "Lamp" names no element of Lib, so the meta type falls back to ModelElement instead of
    // failing.
    assertSame(s_lib.getElement("ModelElement"), CID.createFromString("g4::Lib::Lamp::Lamp").getMetaType());
  }

  @Test
  public void malformedStringIsRefused() {
    // The empty string and text with too few "::" parts are both refused.
    for (String malformed : new String[] { "", "g5::Book" }) {
      try {
        CID.createFromString(malformed);
        fail(malformed);
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
