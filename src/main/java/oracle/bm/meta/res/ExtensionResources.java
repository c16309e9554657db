package oracle.bm.meta.res;

import java.util.ListResourceBundle;

/**
 * Read only resources for the extension set - the default, English, texts.
 */
public class ExtensionResources extends ListResourceBundle {
  /**
   * Returns the contents.
   * 
   * @return the contents as an object 2d array.
   */
  public Object[][] getContents() {
    // This returns the static array itself, not a copy.
    return contents;
  }

  /**
   * A static array contains the name and value pairs.
   */
  static final Object[][] contents = { {
      "EXTENSION_NAME",
      "BM metamodel framework"
      }, {
      "EXTENSION_OWNER",
      "Oracle"
    },
  };
}
