/*
 * Holds a domain's ordered literals and indexes them both by string value and by localized value,
 * so a position can be found either way. addLiteral gives each literal its list position and
 * tracks the longest literal name. setNlsValue fills the localized index separately, and the NLS
 * lookups find a value only after it has been called for that literal.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

/**
 * This class represents a domain in the meta model.  Every MetaLOV is of some domain.
 */
public final class MetaDomain extends MetaNamedElement
{
  private MetaModel m_model;
  /**
   * Length of the longest literal name added so far; starts at 0 and never shrinks.
   */
  private int m_maxLength;
  private final ArrayList m_literals;
  private final HashMap m_strMap;
  private final HashMap m_nlsMap;


  MetaDomain()
  {
    m_literals = new ArrayList();
    m_strMap = new HashMap(16);
    m_nlsMap = new HashMap(16);
  }


  /** @return the model in which this domain is found, if there is one; null otherwise */
  public MetaModel getModel()
  { return m_model; }


  /**
   * Once a non-null model is set, a further call throws IllegalStateException.
   */
  void setModel(MetaModel model)
  {
    if(m_model != null)
    { throw new IllegalStateException(getName() + " is already in a model"); }

    m_model = model;
  }


  public int getMaxLength()
  { return m_maxLength; }


  private void setMaxLength(int length)
  {
    if(length > m_maxLength)
    { m_maxLength = length; }
  }


  /** @see #getStrValue */
  public int size()
  { return m_literals.size(); }


  public String getStrValue(int index)
  { return ((MetaLiteral)m_literals.get(index)).getName(); }


  public MetaLiteral getLiteral(int index)
  { return (MetaLiteral)m_literals.get(index); }


  /**
   * A literal's index equals its list position, e.g. the third literal gets 2. A second literal
   * with the same name stays in the list but replaces the first in the string map, so lookups by
   * value find the later one. The max length grows to the longest name, e.g. A then BBB gives 3.
   */
  @XMIBean(type=XMIPropertyType.COMPOSITE)
  void addLiteral(MetaLiteral literal)
  {
    literal.setDomain(this);
    literal.setIndex(m_literals.size());
    m_literals.add(literal);
    m_strMap.put(literal.getName(), literal);    
    setMaxLength(literal.getName().length());
  }


  public String getNlsValue(int index)
  { return ((MetaLiteral)m_literals.get(index)).getNlsName(); }


  void setNlsValue(MetaLiteral literal)
  {
    // The map is updated before the check, so a repeated localized name has already replaced the
    // earlier literal when the exception is thrown.
    if(m_nlsMap.put(literal.getNlsName(), literal) != null)
    { throw new IllegalArgumentException("Repeated nls value"); }
  }


  public int getPosByStrValue(String strValue)
  {
    // An unknown value makes the map return null, and the NullPointerException this causes is
    // turned into an IllegalArgumentException.
    try
    { return ((MetaLiteral)m_strMap.get(strValue)).getIndex(); }
    catch(NullPointerException npe)
    { throw new IllegalArgumentException("No such strValue"); }
  }


  public int getPosByNlsValue(String nlsValue)
  {
    try
    { return ((MetaLiteral)m_nlsMap.get(nlsValue)).getIndex(); }
    catch(NullPointerException npe)
    { throw new IllegalArgumentException("No such strValue"); }
  }


  /**
   * @return true if the argument is in the domain; false otherwise
   */
  public boolean hasStrValue(String strValue)
  { return m_strMap.get(strValue) != null; }


  public boolean hasNlsValue(String nlsValue)
  { return m_nlsMap.get(nlsValue) != null; }


  /** @return the string "model.domainname" */
  public String toString()
  { return m_model + "." + super.toString(); }
}
