/*
 * A named reference to a Java class, loaded with Class.forName when the XMI name is set.
 */
package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIException;

public final class MetaJavaClass extends MetaNamedElement
{
  private Class m_class = null;

  MetaJavaClass() { }

  public Class getClazz()
  {
    return m_class;
  }

  @XMIBean
  void setName(String name) throws XMIException
  {
    // The name is stored before loading, so it stays set even when the class is missing and
    // XMIException is thrown.
    super.setName(name);
    try
    {
      m_class = Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new XMIException("No such class: " + name, cnfe, 0);
    }
  }
}
