/*
 * A property whose values are strings from a domain, which can be made extensible to accept free
 * strings up to a maximum length.
 */
package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public final class MetaLOV extends MetaProperty
{
  private boolean m_isExtensible = false;
  private int     m_maxLength = 0; // Length of strings added directly against the property
  private MetaDomain m_domain = null;

  MetaLOV()
  {
    // Nothing to do
  }

  public boolean isExtensible()
  {
    return m_isExtensible;
  }

  /**
   * The effective limit is the larger of the own length and the domain's; for example, own 10 and
   * domain 20 give 20, and with no domain the own value applies.
   */
  public int getMaxLength()
  {
    int maxLength = m_domain == null ? 0 : m_domain.getMaxLength();

    return m_maxLength > maxLength ? m_maxLength : maxLength;
  }

  @XMIBean
  void setMaxLength(int maxLength)
  {
    // Each call can only raise the limit, and it makes the property accept strings that are not in
    // the domain.
    setMaxLengthImpl(maxLength);
    m_isExtensible = true;
  }

  private void setMaxLengthImpl(int maxLength)
  {
    if (maxLength > m_maxLength)
    {
      m_maxLength = maxLength;
    }
  }

  public MetaDomain getDomain()
  {
    return m_domain;
  }

  @XMIBean(type = XMIPropertyType.REFERENCE)
  void setDomain(MetaDomain domain)
  {
    if (m_domain != null)
    {
      throw new IllegalStateException("Domain already set");
    }

    m_domain = domain;
  }

  /**
   * null is valid only for a non-mandatory property, and non-string values are invalid; checking a
   * string needs the domain to be set.
   */
  public boolean isValid(Object value)
  {
    if ((value == null) && !isMandatory())
    {
      return true;
    }
    else if (value instanceof String)
    {
      String strValue = (String)value;

      return m_domain.hasStrValue(strValue) || (m_isExtensible && strValue.length() <= getMaxLength());
    }
    else
    {
      return false;
    }
  }
}
