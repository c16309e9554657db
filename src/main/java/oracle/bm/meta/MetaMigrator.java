/*
 * Holds a target class name, an opposite flag, the named elements it applies to and an optional
 * set of included elements. Adding an element also registers this migrator on that element, and
 * isIncluded checks elements against the include set.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

/**
 * MetaMigrator is defined against elements to migrate how they are created.
 * This takes a specified element and creates one of either the specified or opposite
 */
public class MetaMigrator extends MetaNamedElement
{
  private ArrayList<MetaNamedElement> m_elements = new ArrayList<MetaNamedElement>();
  private String                      m_className;
  private boolean                     m_opposite;
  /**
   * This is used as an identity set, where each key maps to itself.
   */
  private IdentityHashMap<MetaElement, MetaElement> m_includes = new IdentityHashMap<MetaElement, MetaElement>();

  MetaMigrator()
  {
    // Nothing to do
  }

  public String getClassName()
  {
    return m_className;
  }

  @XMIBean(tag = "class")
  void setClassName(String className)
  {
    m_className = className;
  }

  public boolean isOpposite()
  {
    return m_opposite;
  }

  @XMIBean
  void setOpposite(boolean opposite)
  {
    m_opposite = opposite;
  }

  /**
   * Returns a read-only view, so changes have to go through addElement, which keeps each element's
   * back-link in step.
   */
  public List<MetaNamedElement> getElements()
  {
    return Collections.unmodifiableList(m_elements);
  }

  @XMIBean(type = XMIPropertyType.REFERENCE)
  void addElement(MetaNamedElement element)
  {
    m_elements.add(element);
    element.addMigrator(this);
  }

  /**
   * With no includes every element counts as included; otherwise membership is tested by object
   * identity.
   */
  public boolean isIncluded(MetaElement element)
  {
    return m_includes.size() == 0 || m_includes.containsKey(element);
  }

  @XMIBean(type = XMIPropertyType.REFERENCE)
  void addInclude(MetaElement include)
  {
    m_includes.put(include, include);
  }
}
