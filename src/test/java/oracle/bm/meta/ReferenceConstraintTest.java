/*
 * Checks how a reference constraint narrows Shelf.holds when the referring element is a KidsShelf,
 * through both isValid and the set from getValidTypes. It also checks that a graph built from rule
 * arrays holds the same members.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: on a KidsShelf, the constraint narrows Shelf.holds to books but not comics, except manga,
 * not Book itself, and exactly Media.
 */
public class ReferenceConstraintTest {
  private static MetaModel s_lib;

  @BeforeClass
  public static void load() {
    MetaModelManager.getInstance().registerXMI(ReferenceConstraintTest.class.getResource("Lib.xmi"));
    s_lib = MetaModelManager.getInstance().getModel("Lib");
  }

  private static MetaElement element(String name) {
    return s_lib.getElement(name);
  }

  @Test
  public void constraintNarrowsTheValidTypesOfItsFroms() {
    MetaReference holds = (MetaReference)element("Shelf").getProperty("holds");
    MetaElement kids = element("KidsShelf");
    // isValid here takes the referring element first and the candidate target second.
    assertTrue(holds.isValid(kids, element("AudioBook")));
    assertTrue(holds.isValid(kids, element("Manga")));
    assertTrue(holds.isValid(kids, element("Media")));
    assertFalse(holds.isValid(kids, element("Book")));
    assertFalse(holds.isValid(kids, element("Comic")));
    assertFalse(holds.isValid(kids, element("Asset")));
    // The valid types of a KidsShelf come out as Media, Manga, AudioBook, in that order.
    assertArrayEquals(new Object[] { element("Media"), element("Manga"), element("AudioBook") },
                      holds.getValidTypes(kids).members().toArray());

    // Other shelves keep every Asset; an element that isn't a Shelf has no valid types.
    assertTrue(holds.isValid(element("Shelf"), element("Comic")));
    assertFalse(holds.isValid(element("Shelf"), element("Shelf")));
    // Book is not a Shelf, so it has no valid types at all and null is returned.
    assertNull(holds.getValidTypes(element("Book")));
  }

  @Test
  public void graphFromRuleArrays() {
    // The graph is built from four rule arrays; hasSubset holding both ways shows it has exactly
    // the members of the KidsShelf set.
    PartialInheritanceGraph graph = new PartialInheritanceGraph(
        new MetaElement[] { element("Book") }, new MetaElement[] { element("Comic") },
        new MetaElement[] { element("Manga"), element("Media") }, new MetaElement[] { element("Book") });
    MetaReference holds = (MetaReference)element("Shelf").getProperty("holds");
    assertTrue(graph.hasSubset(holds.getValidTypes(element("KidsShelf"))));
    assertTrue(holds.getValidTypes(element("KidsShelf")).hasSubset(graph));
    // The unconstrained Shelf set holds more, such as Comic, so it is not contained in the graph.
    assertFalse(graph.hasSubset(holds.getValidTypes(element("Shelf"))));
  }
}
