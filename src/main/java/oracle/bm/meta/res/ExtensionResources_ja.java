package oracle.bm.meta.res;

import java.util.ListResourceBundle;

/**
 * Read only resources for the extension set - Japanese specific.
 * 
 * @see ExtensionResources
 */
public class ExtensionResources_ja extends ListResourceBundle {
  /**
   * Returns the contents.
   * 
   * @return the contents as an object 2d array.
   */
  public Object[][] getContents() {
    // Keys match the constants below; a key missing here falls back to the parent bundle through
    // the usual ResourceBundle lookup.
    return contents;
  }

  /**
   * A static array contains the name and value pairs.
   */
  static final Object[][] contents = { {
      "EXTENSION_NAME",
      "BM metamodelフレームワーク"
      }, {
      "EXTENSION_OWNER",
      "Oracle"
    },
  };

  /**
   * Key of the extension name.
   */
  public static final String EXTENSION_NAME = "EXTENSION_NAME";

  /**
   * Key of the extension owner.
   */
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";

}
