/*
 * Registers a resource bundle and an icon fetcher against Lib's handle before the model is loaded.
 * It then checks the translated names, the placeholders and warnings for missing keys, and the
 * order in which an element's icon is found: its own, then a supertype's, then the default.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 7 and 8: a host registers a bundle and an icon fetcher for Lib before it is loaded.
 */
public class NlsAndIconsTest {
  private static MetaModel s_lib;
  private static String s_errors;

  @BeforeClass
  public static void load() {
    // Fixes the default locale so the bundle lookup picks the same resources on any machine.
    Locale.setDefault(Locale.ENGLISH);
    ClassLoader loader = NlsAndIconsTest.class.getClassLoader();
    MetaModelHandle handle = MetaModelManager.getInstance().registerXMI(NlsAndIconsTest.class.getResource("Lib.xmi")).addURI("urn:lib", "Lib");
    // Both registrations are keyed by the handle returned above and come before loading.
    Internationaliser.getInstance().registerResources(handle, "oracle.bm.meta.LibResources", loader);
    IconFetcherRegistry.getInstance().registerFetcher(handle, new DefaultIconFetcher("/oracle/bm/meta/icons", loader));

    // Warnings printed while loading, such as missing names, are kept in s_errors.
    s_errors = Stderr.capture(() -> s_lib = MetaModelManager.getInstance().getModel("Lib"));
  }

  @Test
  public void namesComeFromTheBundle() {
    MetaElement book = s_lib.getElement("Book");
    assertEquals("Book", book.getNlsName());
    assertEquals("Books", book.getNlsPluralName());
    assertEquals("Book.gif", book.getNlsIconName());
    assertEquals("bk", book.getNlsDefaultPrefix());
    MetaProperty genre = book.getProperty("genre");
    assertEquals("Genre", genre.getNlsPrompt());
    assertEquals("The kind of book", genre.getNlsToolTip());
    assertEquals("Media item", s_lib.getElement("Media").getNlsDefaultPrefix());
    assertEquals("Fiction", s_lib.getDomain("Genre").getNlsValue(0));
    // The reverse lookup maps a translated value to its position; "Poetry" is at 1.
    assertEquals(1, s_lib.getDomain("Genre").getPosByNlsValue("Poetry"));
  }

  @Test
  public void missingKeyWarnsAndFallsBack() {
    MetaElement comic = s_lib.getElement("Comic");
    // A missing key gives "!NLS: " and the element's name; the plural falls back to the same text.
    assertEquals("!NLS: Comic", comic.getNlsName());
    assertEquals("!NLS: Comic", comic.getNlsPluralName());
    assertEquals("!NLS: name", s_lib.getElement("ModelElement").getProperty("name").getNlsPrompt());
    // Properties and domain literals fall back the same way, using the property or literal name.
    assertEquals("!NLS: cd", s_lib.getDomain("Format").getNlsValue(0));
    // Each missing name is also reported on standard error with the element's full name.
    assertTrue(s_errors, s_errors.contains("Warning: nls name not found for (Lib, 1).Comic\n"));
  }

  @Test
  public void iconsOwnElseSupertypesElseDefault() {
    IconFetcherRegistry registry = IconFetcherRegistry.getInstance();
    Icon book = registry.fetchIcon(s_lib.getElement("Book"));
    assertTrue(((ImageIcon)book).getDescription().endsWith("oracle/bm/meta/icons/Book.gif"));
    // The width of 16 comes from the loaded image, so the file was actually read.
    assertEquals(16, book.getIconWidth());
    // Manga has no icon of its own and gets Book's, the same instance.
    assertSame(book, registry.fetchIcon(s_lib.getElement("Manga")));
    // An icon name with a leading '/' is taken from the loader's root.
    assertSame(book, registry.fetchIcon(s_lib.getElement("Page")));

    Icon media = registry.fetchIcon(s_lib.getElement("Media"));
    assertTrue(((ImageIcon)media).getDescription().endsWith("oracle/bm/meta/images/DefaultImage.gif"));
    // Media has no icon, so it gets the default, the same one that fetchIcon(null) returns.
    assertSame(media, registry.fetchIcon(null));
    // AudioBook's last supertype, Media, has only the default, so Book's icon is taken.
    assertSame(book, registry.fetchIcon(s_lib.getElement("AudioBook")));
  }
}
