/*
 * A named value that belongs to one domain, with a position index and a localised name that it
 * registers with its domain.
 */
package oracle.bm.meta;

public final class MetaLiteral extends MetaNamedElement
{
  private MetaDomain m_domain = null;
  private int        m_index = -1;
  private String     m_nlsName;

  MetaLiteral()
  {
    // Nothing to do
  }

  public MetaDomain getDomain()
  {
    return m_domain;
  }

  void setDomain(MetaDomain domain)
  {
    if (m_domain != null)
    {
      throw new IllegalStateException("Domain already has parent");
    }

    m_domain = domain;
  }

  public int getIndex()
  {
    return m_index;
  }

  void setIndex(int index)
  {
    m_index = index;
  }

  public String getNlsName()
  {
          return m_nlsName;
  }

  /**
   * The domain must be set first, because the localised name is passed to it straight away.
   */
  void setNlsName(String nlsName)
  {
          m_nlsName = nlsName;
          m_domain.setNlsValue(this);
  }

  public String toString()
  {
    return m_domain + "." + super.toString();
  }
}
