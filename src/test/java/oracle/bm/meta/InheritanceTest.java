/*
 * Checks multiple inheritance in the Lib model, where AudioBook has two supertypes that share one.
 * It covers type tests, subtype and assignable lists, the indices that inherited properties get,
 * and which references can point at an element.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: AudioBook specializes Book and Media, which both specialize Asset.
 */
public class InheritanceTest {
  private static MetaModel s_lib;

  @BeforeClass
  public static void load() {
    MetaModelManager.getInstance().registerXMI(InheritanceTest.class.getResource("Lib.xmi"));
    s_lib = MetaModelManager.getInstance().getModel("Lib");
  }

  private static MetaElement element(String name) {
    return s_lib.getElement(name);
  }

  @Test
  public void supertypesAndSubtypes() {
    MetaElement audioBook = element("AudioBook");
    // isTypeOf holds through either supertype, up to the root ModelElement and for the element
    // itself, but not downwards.
    assertTrue(audioBook.isTypeOf(element("Book")));
    assertTrue(audioBook.isTypeOf(element("Media")));
    assertTrue(audioBook.isTypeOf(element("ModelElement")));
    assertTrue(audioBook.isTypeOf(audioBook));
    assertFalse(audioBook.isTypeOf(element("Comic")));
    assertFalse(element("Book").isTypeOf(audioBook));
    assertFalse(element("Manga").isTypeOf(element("Media")));
    assertTrue(element("Manga").isTypeOfList(new MetaElement[] { element("Shelf"), element("Book") }));
    // Only direct subtypes count: AudioBook, below both, is not among Asset's two.
    assertEquals(2, element("Asset").getSubtypes().size());
    // The assignable types run from the root down, each supertype before its subtypes and Book
    // before Media.
    assertArrayEquals(new Object[] { element("ModelElement"), element("Asset"), element("Book"), element("Media"), audioBook },
                      audioBook.getAssignableFroms().toArray());
  }

  @Test
  public void inheritedPropertiesKeepTheFirstSupertypesIndices() {
    MetaElement audioBook = element("AudioBook");
    MetaElement media = element("Media");
    // name, note, code, genre from Book; format, cover from Media; then its own narrator
    assertEquals(7, audioBook.getPropertyCount());
    MetaProperty genre = element("Book").getProperty("genre");
    assertEquals(3, element("Book").getPropertyIndex(genre));
    // Book is the first supertype, so its properties keep their indices in AudioBook.
    assertEquals(3, audioBook.getPropertyIndex(genre));
    MetaProperty format = media.getProperty("format");
    assertEquals(3, media.getPropertyIndex(format));
    // Media's own properties follow Book's four, so format moves from 3 to 4.
    assertEquals(4, audioBook.getPropertyIndex(format));
    assertSame(format, audioBook.getPropertyAt(4));
    // code reaches AudioBook through both supertypes yet takes only one index, 2.
    assertEquals(2, audioBook.getPropertyIndex(element("Asset").getProperty("code")));
    assertSame(audioBook.getProperty("narrator"), audioBook.getPropertyAt(6));
    // An element that doesn't hold the property returns -1 rather than failing.
    assertEquals(-1, element("Book").getPropertyIndex(format));
    assertFalse(element("Book").hasProperty(format));
  }

  @Test
  public void referencesToMeAndOwningReference() {
    MetaReference holds = (MetaReference)element("Shelf").getProperty("holds");
    MetaReference book = (MetaReference)element("Page").getProperty("book");
    MetaReferenceList audioBook = element("AudioBook").getReferencesToMe();
    // Shelf.holds reaches AudioBook through both Book and Media, and is listed once.
    assertEquals(2, audioBook.size());
    assertTrue(audioBook.contains(holds));
    assertTrue(audioBook.contains(book));
    // Media is reached only by holds.
    assertEquals(1, element("Media").getReferencesToMe().size());
    assertSame(book, element("Page").getOwningReference());
    // Book has no owning reference, so null is returned.
    assertNull(element("Book").getOwningReference());
  }
}
