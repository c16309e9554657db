package oracle.bm.meta;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This registry stores IconFetchers for meta models. There are two neat things this registry does:
 *  <ol>
 *   <li>Provides a default image for elements of unknown type</li>
 *   <li>Examines the super types of the starting meta type so that the user does not need to provide
 *       a case for every sub-type.</li>
 *  </ol>
 */
public class IconFetcherRegistry extends ModelHelperRegistry
{
  private static final IconFetcherRegistry INSTANCE = new IconFetcherRegistry();

  private IconFetcher m_defaultFetcher = new DefaultIconFetcher(null, IconFetcherRegistry.class.getClassLoader());
  private Icon m_defaultIcon = null;
  private HashMap m_icons = new HashMap();


  private IconFetcherRegistry()
  {}


  public synchronized Icon fetchIcon(MetaElement me)
  {
    if(me == null)
    {
      return getDefaultIcon();
    }

    // Results are cached per element, including the fallback icon, so a fetcher registered later
    // does not change icons already returned.
    Icon icon = (Icon)m_icons.get(me);

    if(icon == null)
    {
      // A model with no registered fetcher uses the default fetcher.
      IconFetcher fetcher = (IconFetcher)getHelper(me.getModel());
      if(fetcher == null)
      {
        fetcher = m_defaultFetcher;
      }

      icon = fetcher.fetchIcon(me);

      if(icon == null)
      {
        MetaElementList supertypes = me.getSupertypes();
        // Supertypes are tried from last to first and the first icon found wins; a supertype that
        // only has the default image goes on to the next. The recursion also caches each
        // supertype's result.
        for(int i = supertypes.size() - 1; i >= 0 && (icon == null || icon == getDefaultIcon()); icon = fetchIcon(supertypes.get(i)), --i);
      }

      if(icon == null)
      {
        icon = getDefaultIcon();
      }

      m_icons.put(me, icon);
    }

    return icon;
  }


  public void registerFetcher(MetaModelHandle handle, IconFetcher fetcher)
  {
    register(handle, fetcher);
  }


  /**
   * The default image is loaded on first use and then shared.
   */
  private synchronized Icon getDefaultIcon()
  {
    if(m_defaultIcon == null)
    {
      m_defaultIcon = new ImageIcon(getClass().getResource("images/DefaultImage.gif"));
    }

    return m_defaultIcon;
  }


  public static IconFetcherRegistry getInstance()
    { return INSTANCE; }
}
