// Stands in for the host library's oracle.ide.net.URLFactory, which can't be had: a small working
// replacement with only the members that src/main calls, handing on to java.io.File and
// java.net.URL.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Makes URLs.
 */
public final class URLFactory {
  private URLFactory() {
  }

  /**
   * Returns the file URL of the given path, relative paths taken against the working directory.
   */
  public static URL newFileURL(String path) {
    try {
      return new File(path).getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * Returns the URL of the given text, or null if it is not a well formed URL.
   */
  public static URL newURL(String spec) {
    try {
      return new URL(spec);
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
