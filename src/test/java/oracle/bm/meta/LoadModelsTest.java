/*
 * Loads Base, Shop and an extra test model together through the shared manager. It then checks
 * that references across files resolve, that each kind of model content is read into the right
 * type, that an unsupported attribute only warns, and that registering is refused once loading has
 * happened. The models are loaded once, in load, and shared by all tests.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 2: the example files and one more file load together through MetaModelManager.
 */
public class LoadModelsTest {
  private static MetaModelHandle s_shopHandle;
  private static String s_errors;
  private static MetaModel s_base;
  private static MetaModel s_shop;

  @BeforeClass
  public static void load() throws Exception {
    MetaModelManager manager = MetaModelManager.getInstance();
    manager.registerXMI(new File("example/Base.xmi").toURI().toURL());
    // registerModel and registerXMI both only register; addURI adds the alias "urn:shop" and
    // returns the handle kept for the identity check below.
    s_shopHandle = manager.registerModel(new File("example/Shop.xmi").toURI().toURL()).addURI("urn:shop", "Shop");
    manager.registerXMI(LoadModelsTest.class.getResource("Extra.xmi"));

    // The first getModel loads every registered file; whatever the loading prints to standard
    // error is kept for the warning test.
    s_errors = Stderr.capture(() -> {
      s_base = manager.getModel("Base");
      s_shop = manager.getModel("Shop", "1.0");
    });
  }

  @Test
  public void referencesAcrossFilesResolve() {
    MetaModelManager manager = MetaModelManager.getInstance();
    assertEquals("(Shop, 1.0)", s_shop.toString());
    // The handle, the lookups by name, by name and version, and by alias all return the same
    // instance.
    assertSame(s_shop, s_shopHandle.getModel());
    assertSame(s_shop, manager.getHandle("Shop").getModel());
    assertSame(s_shop, manager.createHandle("Shop", "1.0").getModel());
    assertSame(s_shop, manager.getModel("urn:shop"));

    MetaElement product = s_shop.getElement("Product");
    assertSame(s_base.getElement("ModelElement"), product.getSupertypes().get(0));
    // Product's supertype and its colour domain are Base's own objects, as assertSame shows.
    assertSame(s_base.getDomain("Colour"), ((MetaLOV)product.getProperty("colour")).getDomain());
    // Extra refers to Product through the URI added with addURI.
    assertSame(product, manager.getModel("Extra").getElement("Voucher").getSupertypes().get(0));
  }

  @Test
  public void eachKindOfInstanceIsInItsModel() {
    MetaElement product = s_shop.getElement("Product");
    assertTrue(product.getProperty("name") instanceof MetaText);
    assertEquals(100000, ((MetaNumber)product.getProperty("price")).getMaxValue());
    // getClass(0) is the first class the object property accepts.
    assertSame(URL.class, ((MetaObject)product.getProperty("picture")).getClass(0));

    MetaReference owner = (MetaReference)s_shop.getElement("Part").getProperty("owner");
    assertTrue(owner.isComposite());
    assertSame(product, owner.getReferencedTypes().get(0));

    assertEquals(3, s_base.getDomain("Colour").size());
    assertEquals(1, s_base.getDomains().size());
    // A domain belongs only to the model that declares it, so Shop has none of its own.
    assertEquals(0, s_shop.getDomains().size());

    MetaReferenceConstraint constraint = (MetaReferenceConstraint)s_shop.getConstraints().get(0);
    assertSame(s_shop.getElement("Catalogue").getProperty("items"), constraint.getReference());
    assertSame(s_shop.getElement("SaleCatalogue"), constraint.getFromElements().get(0));

    MetaStereotype featured = (MetaStereotype)s_shop.getElement("Featured");
    assertSame(featured, product.getStereotypes().get(0));
    assertEquals(2, s_shop.getTag("persistence", "table").getElements().size());
    assertEquals("example.BundleMigrator", s_shop.getElement("Bundle").getMigrators().get(0).getClassName());
  }

  @Test
  public void unsupportedAttributeIsOnlyAWarning() {
    assertTrue(s_errors, s_errors.contains("(Warning) Unsupported colour"));
    // A warning lets the load go on: no error is printed and Extra is available.
    assertFalse(s_errors, s_errors.contains("(Error)"));
    assertNotNull(MetaModelManager.getInstance().getModel("Extra"));
  }

  @Test
  public void registeringAfterLoadingIsRefused() throws Exception {
    // Once loading has happened, canRegister reports false and a further registration throws
    // IllegalStateException.
    assertFalse(MetaModelManager.getInstance().canRegister());
    try {
      MetaModelManager.getInstance().registerXMI(new File("example/Base.xmi").toURI().toURL());
      fail("registered after loading");
    } catch (IllegalStateException expected) {
    }
  }
}
