/*
 * Checks isValid for each kind of property in Lib: text length, number range, list of values,
 * object class and reference type, and which properties accept null.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.bm.data.CID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 4: isValid of each kind of property.
 */
public class PropertyValuesTest {
  private static MetaModel s_lib;

  @BeforeClass
  public static void load() {
    MetaModelManager.getInstance().registerXMI(PropertyValuesTest.class.getResource("Lib.xmi"));
    s_lib = MetaModelManager.getInstance().getModel("Lib");
  }

  private static MetaProperty property(String element, String name) {
    return s_lib.getElement(element).getProperty(name);
  }

  @Test
  public void textUpToItsMaxLength() {
    MetaProperty name = property("Book", "name");
    assertTrue(name.isValid("Emma"));
    assertTrue(name.isValid("Fable"));
    // The maximum length is 5: "Fable" fits, "Fables" with 6 does not, and a non-String fails
    // outright.
    assertFalse(name.isValid("Fables"));
    assertFalse(name.isValid(Integer.valueOf(1)));
  }

  @Test
  public void numberWithinItsRange() {
    MetaProperty code = property("Book", "code");
    assertTrue(code.isValid(Integer.valueOf(1)));
    assertTrue(code.isValid(Integer.valueOf(9)));
    assertFalse(code.isValid(Integer.valueOf(0)));
    // code ranges from 1 to 9 inclusive; the String "5" fails, so values are not converted.
    assertFalse(code.isValid(Integer.valueOf(10)));
    assertFalse(code.isValid("5"));
  }

  @Test
  public void listOfValuesFromItsDomainOrWithinItsExtensibleLength() {
    MetaProperty genre = property("Book", "genre");
    // genre accepts values from its domain only.
    assertTrue(genre.isValid("poetry"));
    assertFalse(genre.isValid("drama"));
    MetaLOV format = (MetaLOV)property("Media", "format");
    assertTrue(format.isExtensible());
    assertTrue(format.isValid("tape"));
    assertTrue(format.isValid("vinyl"));
    // format is extensible; going by the test's name, a value passes if it is in the domain or
    // within the extensible length, and "cassette" fails.
    assertFalse(format.isValid("cassette"));
  }

  @Test
  public void objectOfOneOfItsClasses() {
    MetaProperty cover = property("Media", "cover");
    assertTrue(cover.isValid("front.png"));
    assertTrue(cover.isValid(Double.valueOf(2.5)));
    // cover accepts instances of its listed classes, here a String and a Double, but not a plain
    // Object.
    assertFalse(cover.isValid(new Object()));
  }

  @Test
  public void referenceToItsReferencedTypes() {
    MetaProperty holds = property("Shelf", "holds");
    // A reference takes a CID whose meta type is one of its referenced types; a Shelf's CID or a
    // bare name is refused.
    assertTrue(holds.isValid(CID.createGuidBased(s_lib.getElement("Manga"))));
    assertFalse(holds.isValid(CID.createGuidBased(s_lib.getElement("Shelf"))));
    assertFalse(holds.isValid("Manga"));
  }

  @Test
  public void nullOnlyWhenOptional() {
    // null passes only for optional properties: note, cover and holds here, not name, code, genre
    // or book.
    assertTrue(property("Book", "note").isValid(null));
    assertFalse(property("Book", "name").isValid(null));
    assertFalse(property("Book", "code").isValid(null));
    assertFalse(property("Book", "genre").isValid(null));
    assertTrue(property("Media", "cover").isValid(null));
    assertTrue(property("Shelf", "holds").isValid(null));
    assertFalse(property("Page", "book").isValid(null));
  }
}
