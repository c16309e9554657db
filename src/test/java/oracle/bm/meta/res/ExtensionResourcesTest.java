/*
 * Checks that the ExtensionResources bundle gives the extension's name and owner in English and
 * Japanese locales, looking both keys up through constants declared on ExtensionResources_ja.
 */
package oracle.bm.meta.res;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Job 11: the extension's name and owner in English and Japanese.
 */
public class ExtensionResourcesTest {
  @Test
  public void englishAndJapanese() {
    ResourceBundle english = ResourceBundle.getBundle("oracle.bm.meta.res.ExtensionResources", Locale.ENGLISH);
    assertEquals("BM metamodel framework", english.getString(ExtensionResources_ja.EXTENSION_NAME));
    assertEquals("Oracle", english.getString(ExtensionResources_ja.EXTENSION_OWNER));
    // For Locale.JAPANESE, ResourceBundle's naming rule picks the ExtensionResources_ja class.
    // Only the name's last word differs from English, and the owner is the same.
    ResourceBundle japanese = ResourceBundle.getBundle("oracle.bm.meta.res.ExtensionResources", Locale.JAPANESE);
    assertEquals("BM metamodelフレームワーク", japanese.getString(ExtensionResources_ja.EXTENSION_NAME));
    assertEquals("Oracle", japanese.getString(ExtensionResources_ja.EXTENSION_OWNER));
  }
}
