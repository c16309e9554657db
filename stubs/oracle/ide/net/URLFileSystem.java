// Stands in for the host library's oracle.ide.net.URLFileSystem, which can't be had: a small
// working replacement with only the members that src/main calls, handing on to java.net.URL.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Access to the resources that URLs name.
 */
public final class URLFileSystem {
  private URLFileSystem() {
  }

  /**
   * Opens the resource at the given URL for reading.
   */
  public static InputStream openInputStream(URL url) throws IOException {
    return url.openStream();
  }

  /**
   * Returns true if the given URL names a resource that exists; false for null.
   */
  public static boolean exists(URL url) {
    if (url == null) {
      return false;
    }
    try {
      if ("file".equals(url.getProtocol())) {
        return new File(url.toURI()).exists();
      }
      url.openStream().close();
      return true;
    } catch (IOException | URISyntaxException | IllegalArgumentException e) {
      return false;
    }
  }
}
