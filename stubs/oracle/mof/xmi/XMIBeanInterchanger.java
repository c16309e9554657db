// Stands in for the host library's oracle.mof.xmi.XMIBeanInterchanger, which can't be had: a small
// working replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Maps the elements of one namespace to bean classes, and their attributes and wrappers to the
 * classes' XMIBean methods.
 */
public class XMIBeanInterchanger {
  private final String m_namespace;
  private final ClassLoader m_loader;
  private final String m_classPrefix;
  /**
   * For each class, its XMIBean methods by tag; an ID method is keyed "xmi.id".
   */
  private final HashMap m_methods = new HashMap();

  /**
   * @param name the metamodel's name, not used in reading
   * @param version the writer's version, not used in reading
   * @param prefix the namespace prefix used in writing, not used in reading
   * @param namespace the namespace URI of the metamodel's elements
   * @param loader the loader of the bean classes, or null for this class's loader
   * @param classPrefix prefixed to an element's local name to give its class name
   */
  public XMIBeanInterchanger(String name, String version, String prefix, String namespace,
                             ClassLoader loader, String classPrefix) {
    m_namespace = namespace;
    m_loader = (loader == null) ? XMIBeanInterchanger.class.getClassLoader() : loader;
    m_classPrefix = classPrefix;
  }

  String getNamespace() {
    return m_namespace;
  }

  /**
   * Makes an instance of the class named by the local name, through its no-argument constructor
   * whatever its access.
   */
  Object newInstance(String localName) throws ReflectiveOperationException {
    Constructor constructor = Class.forName(m_classPrefix + localName, true, m_loader).getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  /**
   * Returns the XMIBean method of the class or its nearest superclass for the tag, or null.
   */
  synchronized Method getMethod(Class type, String tag) {
    HashMap methods = (HashMap)m_methods.get(type);
    if (methods == null) {
      methods = new HashMap();
      for (Class c = type; c != null; c = c.getSuperclass()) {
        Method[] declared = c.getDeclaredMethods();
        for (int i = 0; i < declared.length; i++) {
          XMIBean bean = declared[i].getAnnotation(XMIBean.class);
          if (bean != null) {
            declared[i].setAccessible(true);
            methods.putIfAbsent(tagOf(declared[i], bean), declared[i]);
          }
        }
      }
      m_methods.put(type, methods);
    }
    return (Method)methods.get(tag);
  }

  private static String tagOf(Method method, XMIBean bean) {
    if (bean.type() == XMIPropertyType.ID) {
      return "xmi.id";
    }
    if (bean.tag().length() > 0) {
      return bean.tag();
    }
    String name = method.getName();
    if (name.startsWith("set") || name.startsWith("add")) {
      name = name.substring(3);
    }
    return Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }
}
