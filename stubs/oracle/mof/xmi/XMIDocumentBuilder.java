// Stands in for the host library's oracle.mof.xmi.XMIDocumentBuilder, which can't be had: a small
// working replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Builds an XMIDocument from the SAX events of one XMI file: an element in an interchanger's
 * namespace is an instance, its attributes go to its XMIBean methods, and the children inside a
 * wrapper element Owner.tag go to the owner's COMPOSITE method for the tag.
 */
public class XMIDocumentBuilder extends DefaultHandler {
  /**
   * Stands on the stack for XMI.content, so that the instances inside it are roots.
   */
  private static final Object CONTENT = new Object();

  private DefaultXMIMetaModelProvider m_provider;
  private ErrorHandler m_errorHandler;
  private boolean m_logUnsupported;
  private XMIDocument m_document;
  private Locator m_locator = new LocatorImpl();
  /**
   * One entry per open element: its instance, a Wrapper, CONTENT, or null for anything else.
   */
  private final ArrayList m_open = new ArrayList();

  void start(DefaultXMIMetaModelProvider provider, ErrorHandler errorHandler, boolean logUnsupported) {
    m_provider = provider;
    m_errorHandler = errorHandler;
    m_logUnsupported = logUnsupported;
    m_document = new XMIDocument(errorHandler);
    m_open.clear();
  }

  XMIDocument getDocument() {
    return m_document;
  }

  @Override
  public void setDocumentLocator(Locator locator) {
    m_locator = locator;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    Object parent = m_open.isEmpty() ? null : m_open.get(m_open.size() - 1);
    Object entry = null;
    XMIBeanInterchanger interchanger = m_provider.getInterchanger(uri);
    if (interchanger == null) {
      if ("XMI.model".equals(qName)) {
        m_document.setModel(attributes.getValue("xmi.name"), attributes.getValue("xmi.version"));
      } else if ("XMI.content".equals(qName)) {
        entry = CONTENT;
      }
    } else if (localName.indexOf('.') >= 0) {
      if (isInstance(parent)) {
        String tag = localName.substring(localName.lastIndexOf('.') + 1);
        Method method = getMethod(interchanger, parent, tag, true);
        entry = (method == null) ? null : new Wrapper(parent, method);
      }
    } else {
      entry = create(interchanger, localName, qName, attributes);
      if (entry != null && parent == CONTENT) {
        m_document.addRoot(entry);
      }
    }
    m_open.add(entry);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    Object entry = m_open.remove(m_open.size() - 1);
    Object parent = m_open.isEmpty() ? null : m_open.get(m_open.size() - 1);
    if (isInstance(entry) && parent instanceof Wrapper) {
      Wrapper wrapper = (Wrapper)parent;
      XMIDocument.invoke(m_errorHandler, m_locator, wrapper.m_owner, wrapper.m_method, entry);
    }
  }

  /**
   * Makes the instance of an element and hands its attributes on; null if it has no class.
   */
  private Object create(XMIBeanInterchanger interchanger, String localName, String qName, Attributes attributes) throws SAXException {
    Object instance;
    try {
      instance = interchanger.newInstance(localName);
    } catch (ReflectiveOperationException | LinkageError e) {
      m_errorHandler.error(new SAXParseException("No class for " + qName + ": " + e, m_locator));
      return null;
    }
    for (int i = 0; i < attributes.getLength(); i++) {
      String tag = attributes.getQName(i);
      String value = attributes.getValue(i);
      if ("xmi.id".equals(tag)) {
        m_document.putInstance(value, instance);
      }
      Method method = getMethod(interchanger, instance, tag, false);
      if (method == null) {
        continue;
      }
      XMIPropertyType type = method.getAnnotation(XMIBean.class).type();
      if (type == XMIPropertyType.REFERENCE) {
        m_document.addReference(instance, method, value, new LocatorImpl(m_locator));
        continue;
      }
      Class parameter = method.getParameterTypes()[0];
      Object argument = value;
      try {
        if (parameter == int.class) {
          argument = Integer.valueOf(value.trim());
        } else if (parameter == boolean.class) {
          argument = Boolean.valueOf(value.trim());
        }
      } catch (NumberFormatException nfe) {
        m_errorHandler.error(new SAXParseException(tag + " is not a number: " + value, m_locator));
        continue;
      }
      XMIDocument.invoke(m_errorHandler, m_locator, instance, method, argument);
    }
    return instance;
  }

  /**
   * Returns the instance's method for the tag: a COMPOSITE one for a wrapper, any other for an
   * attribute. None is a warning when unsupported tags are logged, except for a missing ID method.
   */
  private Method getMethod(XMIBeanInterchanger interchanger, Object instance, String tag, boolean composite) throws SAXException {
    Method method = interchanger.getMethod(instance.getClass(), tag);
    if (method != null && (method.getAnnotation(XMIBean.class).type() == XMIPropertyType.COMPOSITE) == composite) {
      return method;
    }
    if (m_logUnsupported && !"xmi.id".equals(tag)) {
      m_errorHandler.warning(new SAXParseException("Unsupported " + tag + " on " + instance.getClass().getName(), m_locator));
    }
    return null;
  }

  private static boolean isInstance(Object entry) {
    return entry != null && entry != CONTENT && !(entry instanceof Wrapper);
  }

  /**
   * An open wrapper element: the owner and its method for the children.
   */
  private static final class Wrapper {
    private final Object m_owner;
    private final Method m_method;

    Wrapper(Object owner, Method method) {
      m_owner = owner;
      m_method = method;
    }
  }
}
