package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;

/**
 * String property limited by a maximum length and optionally multiline.
 */
public final class MetaText extends MetaProperty {
  public static final int MAX_LENGTH = Integer.MAX_VALUE;

  private int m_maxLength = MAX_LENGTH;
  private boolean m_isMLT = false;

  MetaText() {
    super();
  }

  /**
   * Most UIs don't support max length higher than 64k, but other storage various.
   * Default is Integer.MAX_VALUE.
   */
  public int getMaxLength() {
    return m_maxLength;
  }

  @XMIBean
  void setMaxLength(int maxLength) {
    m_maxLength = maxLength;
  }

  /**
   * Multiline text.
   * Default is false.
   */
  public boolean isMLT() {
    return m_isMLT;
  }

  @XMIBean
  void setMultiline(boolean isMLT) {
    m_isMLT = isMLT;
  }

  @Override
  public boolean isValid(Object o) {
    // Null passes only when optional; length counts UTF-16 chars, and the limit is inclusive.
    return (o == null) && !isMandatory() ||
            (o instanceof String) && (((String)o).length() <= m_maxLength);
  }

}
