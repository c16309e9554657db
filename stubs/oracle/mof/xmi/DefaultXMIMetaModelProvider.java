// Stands in for the host library's oracle.mof.xmi.DefaultXMIMetaModelProvider, which can't be
// had: a small working replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.util.ArrayList;

/**
 * The interchangers an XMIReader knows, one per metamodel namespace.
 */
public class DefaultXMIMetaModelProvider {
  private final ArrayList m_interchangers = new ArrayList();

  /**
   * Adds the interchanger of one metamodel.
   */
  public void addMetaModel(XMIBeanInterchanger interchanger) {
    m_interchangers.add(interchanger);
  }

  /**
   * Returns the interchanger of the given namespace, or null.
   */
  XMIBeanInterchanger getInterchanger(String namespace) {
    for (int i = 0; i < m_interchangers.size(); i++) {
      XMIBeanInterchanger interchanger = (XMIBeanInterchanger)m_interchangers.get(i);
      if (interchanger.getNamespace().equals(namespace)) {
        return interchanger;
      }
    }
    return null;
  }
}
