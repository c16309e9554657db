// Stands in for the host library's oracle.javatools.util.BundleLoader, which can't be had: a small
// working replacement with only the members that src/main calls, handing on to
// java.util.ResourceBundle.
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles.
 */
public final class BundleLoader {
  private BundleLoader() {
  }

  /**
   * Loads the named bundle for the default locale through the given class loader.
   * @throws java.util.MissingResourceException if there is no such bundle
   */
  public static ResourceBundle getBundle(String name, ClassLoader loader) {
    return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
  }
}
