/*
 * Stereotype element that lists the elements it applies to; adding an element also registers this
 * stereotype on that element, so both sides stay linked.
 */
package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public class MetaStereotype extends MetaElement {
  private MetaElementList m_elements = new MetaElementList();

  MetaStereotype() {
    super();
  }

  public final MetaElementList getElements() {
    return m_elements;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  final void addElement(MetaElement element) {
    m_elements.add(element);
    element.addStereotype(this);
  }

}
