/*
 * Property whose value must be an instance of one of the Java classes listed in the XMI;
 * validation tries each class in turn, from the last added.
 */
package oracle.bm.meta;

import java.util.ArrayList;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public final class MetaObject extends MetaProperty {
  private ArrayList m_classes = new ArrayList();

  MetaObject() {
    super();
  }

  public int getClassCount() {
    return m_classes.size();
  }

  public MetaJavaClass getJavaClass(int i) {
    return (MetaJavaClass)m_classes.get(i);
  }

  public Class getClass(int i) {
    return ((MetaJavaClass)m_classes.get(i)).getClazz();
  }

  @XMIBean(type=XMIPropertyType.COMPOSITE)
  void addClass(MetaJavaClass clazz) {
    m_classes.add(clazz);
  }

  @Override
  public boolean isValid(Object o) {
    // Null is accepted only when the property is optional; otherwise the loop finds no match,
    // because Class.isInstance returns false for null.
    if ((o == null) && !isMandatory()) {
      return true;
    }
    for (int i = m_classes.size() - 1; i >= 0; i--) {
      if (((MetaJavaClass)m_classes.get(i)).getClazz().isInstance(o)) {
        return true;
      }
    }
    return false;
  }

}
