package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;

/**
 * Base property type; holds mandatory flag, default, owning element, index and NLS text.
 */
public abstract class MetaProperty extends MetaNamedElement {
  private boolean m_isMandatory = true;
  private Object m_defaultValue = null;
  private MetaElement m_definedAgainst = null;
  /**
   * Stays -1 until an index is assigned.
   */
  private int m_index = -1;
  private String m_nlsPrompt = null;
  private String m_nlsToolTip = null;

  MetaProperty() {
    super();
  }

  /**
   * Provides the element in which this property is defined.
   */
  public final MetaElement getDefiningElement() {
    return m_definedAgainst;
  }

  final void setElement(MetaElement definedAgainst) {
    // A property may belong to one element only; reassigning it throws.
    if (m_definedAgainst != null) {
        throw new IllegalStateException("Already has parent element");
    }
    m_definedAgainst = definedAgainst;
  }

  final int getIndex() {
    return m_index;
  }

  final void setIndex(int index) {
    m_index = index;
  }

  /**
   * Whether this property is mandatory.
   * Default is true.
   */
  public final boolean isMandatory() {
    return m_isMandatory;
  }

  @XMIBean
  final void setMandatory(boolean isMandatory) {
    m_isMandatory = isMandatory;
  }

  /**
   * If this property is mandatory, then there might
   * be a default value to use.
   */
  public final Object getDefaultValue() {
    return m_defaultValue;
  }

  @XMIBean
  final void setDefaultValue(String defaultValue) {
    m_defaultValue = defaultValue;
  }


  //#########################################################################
  // Internationalisation stuff

  /**
   * Provides the NLS prompt, which is also used as the default tooltip.
   */
  public final String getNlsPrompt() {
    return m_nlsPrompt;
  }

  /**
   * Called by the internationaliser.
   */
  final void setNlsPrompt(String nlsPrompt) {
    m_nlsPrompt = nlsPrompt;
  }

  String getNlsToolTip() {
    return m_nlsToolTip;
  }

  /**
   * Called by the internationaliser.
   */
  final void setNlsToolTip(String nlsToolTip) {
    m_nlsToolTip = nlsToolTip;
  }


  /**
   * Provides a string in the form &lt;element&gt;.&lt;property&gt;.
   */
  @Override
  public final String toString() {
    // Gives "null.name" before the property is attached to an element.
    return m_definedAgainst + "." + super.toString();
  }

  public abstract boolean isValid(Object o);

}
