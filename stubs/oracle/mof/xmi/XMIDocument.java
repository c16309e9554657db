// Stands in for the host library's oracle.mof.xmi.XMIDocument, which can't be had: a small working
// replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The instances read from one XMI file, with the model's name and version, the URIs by which
 * other documents refer to it, and its references until they are resolved.
 */
public class XMIDocument {
  private final ErrorHandler m_errorHandler;
  private String m_name;
  private String m_version;
  private final ArrayList m_uris = new ArrayList();
  private final ArrayList m_roots = new ArrayList();
  private final HashMap m_instances = new HashMap();
  /**
   * Each entry is { target, method, ids, locator } for a REFERENCE attribute.
   */
  private final ArrayList m_references = new ArrayList();

  XMIDocument(ErrorHandler errorHandler) {
    m_errorHandler = errorHandler;
  }

  /**
   * The model's name, from XMI.model's xmi.name.
   */
  public String getName() {
    return m_name;
  }

  /**
   * The model's version, from XMI.model's xmi.version.
   */
  public String getVersion() {
    return m_version;
  }

  void setModel(String name, String version) {
    m_name = name;
    m_version = version;
  }

  /**
   * Adds a URI by which ids of this document are written in other documents, as uri#id.
   */
  public void addURI(String uri) {
    m_uris.add(uri);
  }

  boolean hasURI(String uri) {
    return m_uris.contains(uri);
  }

  /**
   * The instances directly inside XMI.content, in document order.
   */
  public Object[] getRootInstances() {
    return m_roots.toArray();
  }

  void addRoot(Object instance) {
    m_roots.add(instance);
  }

  /**
   * The instance with the given xmi.id, or null.
   */
  public Object getInstanceById(String id) {
    return m_instances.get(id);
  }

  void putInstance(String id, Object instance) {
    m_instances.put(id, instance);
  }

  void addReference(Object target, Method method, String ids, Locator where) {
    m_references.add(new Object[] { target, method, ids, where });
  }

  /**
   * Hands each referenced instance to its method, finding an id written uri#id in the document of
   * the set that has that URI.
   */
  void resolveReferences(XMIDocumentSet set) throws SAXException {
    for (int i = 0; i < m_references.size(); i++) {
      Object[] reference = (Object[])m_references.get(i);
      Locator where = (Locator)reference[3];
      for (StringTokenizer ids = new StringTokenizer((String)reference[2]); ids.hasMoreTokens(); ) {
        String id = ids.nextToken();
        int hash = id.indexOf('#');
        XMIDocument document = (hash < 0) ? this : set.getDocument(id.substring(0, hash));
        Object instance = (document == null) ? null : document.getInstanceById(id.substring(hash + 1));
        if (instance == null) {
          m_errorHandler.error(new SAXParseException("Unresolved reference: " + id, where));
        } else {
          invoke(m_errorHandler, where, reference[0], (Method)reference[1], instance);
        }
      }
    }
    m_references.clear();
  }

  /**
   * Calls the method with the value, reporting a failure as an error at the given place.
   */
  static void invoke(ErrorHandler errorHandler, Locator where, Object target, Method method, Object value) throws SAXException {
    try {
      method.invoke(target, value);
    } catch (InvocationTargetException ite) {
      errorHandler.error(new SAXParseException(ite.getCause().toString(), where));
    } catch (IllegalAccessException | IllegalArgumentException e) {
      errorHandler.error(new SAXParseException(method.getName() + "(" + value + "): " + e, where));
    }
  }
}
