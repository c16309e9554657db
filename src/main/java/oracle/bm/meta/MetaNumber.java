/*
 * Integer property whose values must lie in an inclusive range that spans the whole int range
 * until the XMI sets a bound.
 */
package oracle.bm.meta;

import oracle.mof.xmi.XMIBean;

public final class MetaNumber extends MetaProperty {
  private int m_min = Integer.MIN_VALUE;
  private int m_max = Integer.MAX_VALUE;
  private boolean m_hasRange = false;

  MetaNumber() {
    super();
  }

  public int getMinValue() {
    return m_min;
  }

  @XMIBean
  void setMinValue(int min) {
    // Setting either bound marks the range as present, even if the other end keeps its default.
    m_hasRange = true;
    m_min = min;
  }

  public int getMaxValue() {
    return m_max;
  }

  @XMIBean
  void setMaxValue(int max) {
    m_hasRange = true;
    m_max = max;
  }

  public boolean hasRange() {
    return m_hasRange;
  }

  @Override
  public boolean isValid(Object o) {
    // Null passes only for optional properties; e.g. with min 1 and max 10, Integer 10 is valid
    // but 11 or a Long is not.
    return ((o == null) && !isMandatory()) ||
            ((o instanceof Integer) && (((Integer)o).intValue() >= m_min) && (((Integer)o).intValue() <= m_max));
  }

}
