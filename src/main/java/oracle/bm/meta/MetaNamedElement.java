package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIException;
import oracle.mof.xmi.XMIPropertyType;

/**
 * Base of every named metamodel item; id and name are set from XMI by the bean annotations.
 */
public abstract class MetaNamedElement {
  private String m_xmiId = null;
  /**
   * An empty name by default, so toString never returns null unless a null is set.
   */
  private String m_name = "";
  private ArrayList<MetaMigrator> m_migrators = new ArrayList<MetaMigrator>();

  MetaNamedElement() {
  }

  //#########################################################################
  // Identification

  /**
   * The primary id.
   */
  public final String getId() {
    return m_xmiId;
  }

  @XMIBean(type=XMIPropertyType.ID)
  final void setId(String xmiId) {
    m_xmiId = xmiId;
  }


  //#########################################################################
  // General properties

  /**
   * The name. This is used with the URI.
   */
  public final String getName() {
    return m_name;
  }

  @XMIBean
  void setName(String name) throws XMIException {
    m_name = name;
  }

  /**
   * Returns an unmodifiable list of MetaMigrator.
   * This is in not recursive and is for this specific element only.
   */
  public List<MetaMigrator> getMigrators() {
    // A read-only view, so migrators can be added only through addMigrator within the package.
    return Collections.unmodifiableList(m_migrators);
  }

  void addMigrator(MetaMigrator migrator) {
    m_migrators.add(migrator);
  }

  /**
   * Returns the name.
   */
  @Override
  public String toString() {
    return m_name;
  }

}
