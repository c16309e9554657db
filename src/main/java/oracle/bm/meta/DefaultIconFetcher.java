package oracle.bm.meta;

import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;

import oracle.bm.util.IconCache;

/**
 * An IconFetcher that obtains the icons as resources of a given
 * ClassLoader, relative to a base path.
 * 
 * @see oracle.bm.util.IconCache
 */
public class DefaultIconFetcher implements IconFetcher {

  /**
   * The model base from which to obtain icons.
   */
  private final String m_base;

  /**
   * The loader used to look up the icon resources.
   */
  private final ClassLoader m_loader;

  /**
   * Our own cache for (shared instances of) icons using our model loader.
   */
  private final HashMap m_iconCache = new HashMap();


  /**
   * Construct me.
   * @param base the base for accessing icons, may be null.
   * @param loader the loader to use, may NOT be null.
   */
  public DefaultIconFetcher(String base, ClassLoader loader) {
    if (loader == null)
      throw new IllegalArgumentException("A loader must be provided");

    // The base is normalized to either "" or "a/b/" with no leading slash, because
    // ClassLoader.getResource takes names without a leading '/'.
    if (base == null)
      base = "";
    else {
      if (!base.endsWith("/"))
        base += "/";
    }
    if (base.startsWith("/"))
      base = base.substring(1);

    m_base = base;
    m_loader = loader;
  }

  /**
   * Fetch the icon which is by default the icon name in the meta element.
   */
  @Override
  public Icon fetchIcon(MetaElement me) {
    return fetchIcon(me.getNlsIconName());
  }


  /**
   * Fetch relative to the base, or from the loader root if the path starts with "/".
   */
  private Icon fetchIcon(String iconPath) {
    Icon icon = (Icon)m_iconCache.get(iconPath);
    if (icon == null) {
      // A leading '/' means a path from the loader root and is stripped; any other path is
      // resolved against the base.
      URL url = m_loader.getResource(iconPath.startsWith("/") ? iconPath.substring(1) : m_base + iconPath);
      // An icon that is not found is not cached, so every later call looks up the resource again
      // and returns null.
      if (url != null) {
        icon = IconCache.getInstance().getIcon(url);
        m_iconCache.put(iconPath, icon);
      }
    }

    return icon;
  }
}
