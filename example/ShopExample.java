/*
 * Registers two XMI models with the shared manager, attaching to each a resource bundle for
 * translated names and an icon fetcher, then loads them and prints what the models report. The
 * output covers translated names, icon sources, type tests, property validation, the valid targets
 * of a constrained reference, a lookup by bare name and an identifier round trip. All registration
 * happens in the first loop, because the first getModel call loads the registered models, and
 * after that the manager refuses further registrations.
 */
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bm.data.CID;
import oracle.bm.meta.DefaultIconFetcher;
import oracle.bm.meta.IconFetcherRegistry;
import oracle.bm.meta.Internationaliser;
import oracle.bm.meta.MetaElement;
import oracle.bm.meta.MetaElementFetcher;
import oracle.bm.meta.MetaModel;
import oracle.bm.meta.MetaModelHandle;
import oracle.bm.meta.MetaModelManager;
import oracle.bm.meta.MetaProperty;
import oracle.bm.meta.MetaReference;

/**
 * Does a host's part: registers the example files, their names (ShopResources.properties) and
 * icons (icons/), loads the models and prints what the framework answers.
 * Run from the project root: java -cp target/classes:example example/ShopExample.java
 */
public class ShopExample {
  public static void main(String[] args) throws Exception {
    MetaModelManager manager = MetaModelManager.getInstance();
    ClassLoader loader = ShopExample.class.getClassLoader();
    Internationaliser nls = Internationaliser.getInstance();
    IconFetcherRegistry icons = IconFetcherRegistry.getInstance();
    for (String name : new String[] { "Base", "Shop" }) {
      URL url = new File("example/" + name + ".xmi").toURI().toURL();
      // addURI gives the model an alias URI, which is how Shop is looked up below; the returned
      // handle is the key both registries file their entries under.
      MetaModelHandle handle = manager.registerXMI(url).addURI("urn:example:" + name, name);
      nls.registerResources(handle, "ShopResources", loader);
      // The icon directory is resolved through the class loader, so it is looked up on the class
      // path.
      icons.registerFetcher(handle, new DefaultIconFetcher("icons", loader));
    }

    // This first lookup loads both registered files, resolving Shop's references into Base.
    MetaModel shop = manager.getModel("urn:example:Shop");
    MetaElement product = shop.getElement("Product");
    MetaElement bundle = shop.getElement("Bundle");
    MetaElement catalogue = shop.getElement("Catalogue");
    MetaElement sale = shop.getElement("SaleCatalogue");
    // A model prints as its name and version in parentheses, such as "(Shop, 1.0)".
    System.out.println("Loaded " + shop + " and " + manager.getModel("Base", "1.0"));

    MetaProperty price = product.getProperty("price");
    System.out.println("Name: " + product.getNlsName() + " / " + product.getNlsPluralName()
                       + "; prompt of price: " + price.getNlsPrompt());

    // Passing null yields the default icon; the identity comparisons below work because the same
    // instance comes back for each element that ends up with the same icon.
    Icon defaultIcon = icons.fetchIcon(null);
    for (MetaElement element : new MetaElement[] { product, bundle, catalogue }) {
      Icon icon = icons.fetchIcon(element);
      // "inherited" is tested against the first supertype only.
      String found = (icon == defaultIcon) ? "default"
                   : (element.getSupertypes().size() > 0 && icon == icons.fetchIcon(element.getSupertypes().get(0))) ? "inherited" : "own";
      // An ImageIcon built from a URL takes that URL's text as its description, so this shows
      // which file the icon came from.
      System.out.println("Icon of " + element.getName() + ": " + found + " " + ((ImageIcon)icon).getDescription());
    }

    System.out.println("Bundle is a Product: " + bundle.isTypeOf(product)
                       + "; Catalogue is a Product: " + catalogue.isTypeOf(product));
    // isValid of a number checks its range; the model caps price at 100000.
    System.out.println("price 250 valid: " + price.isValid(Integer.valueOf(250))
                       + "; price -1 valid: " + price.isValid(Integer.valueOf(-1)));
    System.out.println("colour \"red\" valid: " + product.getProperty("colour").isValid("red")
                       + "; colour \"purple\" valid: " + product.getProperty("colour").isValid("purple"));

    MetaReference items = (MetaReference)catalogue.getProperty("items");
    // Shop holds a reference constraint on items whose from element is SaleCatalogue, so the two
    // lists can differ.
    System.out.println("Valid items of a Catalogue: " + names(items.getValidTypes(catalogue).members().toArray())
                       + "; of a SaleCatalogue: " + names(items.getValidTypes(sale).members().toArray()));
    System.out.println("A Product in a SaleCatalogue: " + items.isValid(sale, product));

    System.out.println("Fetched Bundle from " + MetaElementFetcher.fetchMetaElement("Bundle").getModel());

    // The text form joins id, path and type name with "::", so it ends in
    // "::Shop::Spring::Kite::Bundle" here.
    CID cid = CID.createGuidBased(null, bundle, "Shop::Spring::Kite");
    CID read = CID.createFromString(cid.toString());
    // isValid of a CID checks the identified element's meta type against the reference's types.
    System.out.println("CID " + cid + " read back: " + read.equals(cid) + ", type " + read.getMetaType()
                       + ", valid item: " + items.isValid(read));
  }

  /**
   * Joins the element names with ", ", with no separator before the first; an empty array gives
   * "".
   */
  private static String names(Object[] elements) {
    StringBuilder names = new StringBuilder();
    for (Object element : elements) {
      names.append(names.length() == 0 ? "" : ", ").append(((MetaElement)element).getName());
    }
    return names.toString();
  }
}
