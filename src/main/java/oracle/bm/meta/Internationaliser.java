/*
 * Keeps a lazily loaded resource bundle per metamodel handle and copies its localized strings onto
 * a model's elements, their properties and its domain literals. setNls(MetaModel) fetches the
 * model's bundle, then fills each element and domain. The per-item methods build keys in the
 * shared m_workspace buffer, which getString extends by one suffix and then restores. For an
 * element Table with property cols, the keys are Table.name, Table.pluralname, Table.iconname,
 * Table.defaultprefix, Table.property.cols.prompt and Table.property.cols.tooltip. A literal X of
 * domain D uses D.X.
 */
package oracle.bm.meta;

import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.javatools.util.BundleLoader;

/**
 * Registers NLS resource bundles for meta models and applies them to the elements and domains
 * of a MetaModel.  Each bundle is loaded lazily on first use and kept for as long as the
 * instance lives.
 */
public final class Internationaliser extends ModelHelperRegistry
{
  private static final Internationaliser INSTANCE = new Internationaliser();

  /**
   * Key prefix shared by all setNls helpers; each helper resets it before use, so calls must not
   * overlap.
   */
  private final StringBuffer m_workspace = new StringBuffer();


  private Internationaliser()
    {}


  public void registerResources(MetaModelHandle handle, String bundle, ClassLoader classLoader)
    { register(handle, new LazyBundle(bundle, classLoader)); }


  /**
   * When no bundle is registered for the model, it only prints a message. A bundle that fails to
   * load stops all localization for the model.
   */
  void setNls(MetaModel model)
  {
    LazyBundle bundle = (LazyBundle)getHelper(model);
    if(bundle == null)
    {
      System.err.print("No resources found for: ");
      System.err.println(model);
      return;
    }

    try
    {
      ResourceBundle resources = bundle.getBundle();

      for(Iterator elements = model.getElements().iterator(); elements.hasNext(); )
        { setNls(resources, (MetaElement)elements.next()); }

      for(Iterator domains = model.getDomains().iterator(); domains.hasNext(); )
        { setNls(resources, (MetaDomain)domains.next()); }
    }
    catch(MissingResourceException mre)
    {
      System.err.print("Resource bundle not found: ");
      System.err.println(bundle);
    }
  }


  private void setNls(ResourceBundle res, MetaElement me)
  {
    m_workspace.setLength(0);
    m_workspace.append(me.getName()).append('.');

    try
      { me.setNlsName(getString(res, "name")); }
    catch(MissingResourceException mre)
    {
      System.err.println("Warning: nls name not found for " + me);
      me.setNlsName("!NLS: " + me.getName());
    }

    try
      { me.setNlsPluralName(getString(res, "pluralname")); }
    catch(MissingResourceException mre)
    {
      System.err.println("Warning: nls pural name not found for " + me);
      me.setNlsPluralName("!NLS: " + me.getName());
    }

    try
      { me.setNlsIconName(getString(res, "iconname")); }
    catch(MissingResourceException mre)
    {
      // Without an iconname key, the icon name becomes the element name plus gif, e.g. Table.gif.
      // The three characters are then removed so the prefix is Table. again for the keys that
      // follow.
      m_workspace.append("gif");
      me.setNlsIconName(m_workspace.toString());
      m_workspace.setLength(m_workspace.length() - 3);
    }

    // !!! This is hard coded for Japanese
    try
      { me.setNlsDefaultPrefix(getString(res, "defaultprefix")); }
    catch(MissingResourceException mre)
    {
      // Without a defaultprefix key, a Japanese default locale uses the raw element name, and any
      // other locale uses the localized name set above.
      String japanese = Locale.JAPANESE.getLanguage();
      me.setNlsDefaultPrefix(japanese.equals(Locale.getDefault().getLanguage()) ? me.getName() : me.getNlsName());
    }

    m_workspace.append("property.");
    // Length of the Table.property. prefix, restored before each property so that property's name
    // replaces the previous one.
    int propLen = m_workspace.length();
    for(int i = me.getPropertyCount() - 1; i >= 0; --i)
    {
      MetaProperty mp = me.getPropertyAt(i);
      if(mp.getDefiningElement() == me)
      {
        // Prompt and tooltip share one try, so a missing tooltip also replaces an already found
        // prompt with placeholder text.
        try
        {
          m_workspace.setLength(propLen);
          m_workspace.append(mp.getName()).append('.');

          mp.setNlsPrompt(getString(res, "prompt"));
          mp.setNlsToolTip(getString(res, "tooltip"));
        }
        catch(MissingResourceException mre)
        {
          System.err.println("Warning: nls name not found for " + mp);
          mp.setNlsPrompt("!NLS: " + mp.getName());
          mp.setNlsToolTip("!NLS: " + mp.getName());
        }
      }
    }
  }


  private void setNls(ResourceBundle res, MetaDomain domain)
  {
    m_workspace.setLength(0);
    m_workspace.append(domain.getName()).append('.');

    // Each literal's key is the domain name, a dot and the literal's string value.
    for(int i = domain.size() - 1; i >= 0; --i)
    {
      try
        { domain.getLiteral(i).setNlsName(getString(res, domain.getStrValue(i))); }
      catch(MissingResourceException mre)
      {
        System.err.println("Warning: nls name not found for " + domain.getLiteral(i));
        domain.getLiteral(i).setNlsName("!NLS: " + domain.getStrValue(i));
      }
    }
  }


  /**
   * The suffix is appended only for this lookup; finally restores the prefix length even when the
   * key is missing and the lookup throws.
   */
  private String getString(ResourceBundle res, String text)
  {
    int length = m_workspace.length();
    try
      { return res.getString(m_workspace.append(text).toString()); }
    finally
      { m_workspace.setLength(length); }
  }


  public static Internationaliser getInstance()
    { return INSTANCE; }


  private static final class LazyBundle
  {
    private String m_bundleName;
    private ClassLoader m_classLoader;
    private ResourceBundle m_bundle;


    public LazyBundle(String bundleName, ClassLoader classLoader)
    {
      if(bundleName == null)
      {
        throw new IllegalArgumentException("Missing bundle");
      }

      if(classLoader == null)
      {
        throw new IllegalArgumentException("Missing class loader");
      }

      m_bundleName = bundleName;
      m_classLoader = classLoader;
    }


    /**
     * A failed load leaves m_bundle null, so the next call tries again.
     */
    public ResourceBundle getBundle() throws MissingResourceException
    {
      if(m_bundle == null)
      {
        m_bundle = BundleLoader.getBundle(m_bundleName, m_classLoader);
      }

      return m_bundle;
    }


    public String toString()
      { return m_bundleName + "@" +m_classLoader; }
  }
}
