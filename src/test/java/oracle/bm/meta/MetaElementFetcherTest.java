/*
 * Looks up elements by bare name across two models that both define Book: a unique name is found,
 * an unknown one is reported, and an ambiguous one is an error.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 9: lookup by name across Lib and Other, which both hold a Book.
 */
public class MetaElementFetcherTest {
  @BeforeClass
  public static void register() {
    MetaModelManager.getInstance().registerXMI(MetaElementFetcherTest.class.getResource("Lib.xmi"));
    MetaModelManager.getInstance().registerXMI(MetaElementFetcherTest.class.getResource("Other.xmi"));
  }

  @Test
  public void foundUnknownOrAmbiguous() {
    assertSame(MetaModelManager.getInstance().getModel("Lib").getElement("Shelf"), MetaElementFetcher.fetchMetaElement("Shelf"));
    assertTrue(MetaElementFetcher.existsMetaElement("Shelf"));

    // For an unknown name, existsMetaElement is false, while fetchMetaElement throws
    // NoSuchMetaElement with a message starting with the name.
    assertFalse(MetaElementFetcher.existsMetaElement("Lamp"));
    try {
      MetaElementFetcher.fetchMetaElement("Lamp");
      fail("found Lamp");
    } catch (NoSuchMetaElement expected) {
      assertTrue(expected.getMessage().startsWith("Lamp cannot be found"));
    }

    try {
      // A name found in two models throws even from existsMetaElement, instead of answering true.
      MetaElementFetcher.existsMetaElement("Book");
      fail("Book is in two models");
    } catch (IllegalStateException expected) {
    }
  }
}
