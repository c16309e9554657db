package oracle.bm.util;

import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Shares one icon instance per icon URL.
 */
public final class IconCache {
  private static final IconCache INSTANCE = new IconCache();

  /**
   * Keyed by the URL's text, since URL.equals may resolve host names.
   */
  private final HashMap m_icons = new HashMap();

  private IconCache() {
  }

  /**
   * Returns the IconCache instance.
   */
  public static IconCache getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the icon for the given URL, loading it on first use.
   */
  public synchronized Icon getIcon(URL url) {
    // The lookup and the insert run under the instance lock, because the raw HashMap is not thread
    // safe on its own; a null URL throws here.
    Icon icon = (Icon)m_icons.get(url.toExternalForm());
    if (icon == null) {
      // ImageIcon does not throw when the image fails to load, so a broken URL is cached too and
      // never retried.
      icon = new ImageIcon(url);
      m_icons.put(url.toExternalForm(), icon);
    }
    return icon;
  }
}
