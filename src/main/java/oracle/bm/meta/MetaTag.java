package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

/**
 * A named tag with a string value, applied to any named elements.
 */
public class MetaTag extends MetaNamedElement {
  private String m_value = ""; // Can this be a MetaProperty?
  private MetaNamedElementList m_elements = new MetaNamedElementList();

  MetaTag() {
    super();
  }

  /**
   * Value of the tag.
   */
  @XMIBean
  void setValue(String value) {
    m_value = value;
  }

  public String getValue() {
    return m_value;
  }

  /**
   * Adds an element this tag applies to.
   */
  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addElement(MetaNamedElement element) {
    // Unlike stereotypes, no back link is added to the element.
    m_elements.add(element);
  }

  /**
   * Returns the live list held by this tag.
   */
  public MetaNamedElementList getElements() {
    return m_elements;
  }

}
