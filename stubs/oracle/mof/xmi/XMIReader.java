// Stands in for the host library's oracle.mof.xmi.XMIReader, which can't be had: a small working
// replacement with only the members that src/main calls, reading with the JDK's SAX parser.
package oracle.mof.xmi;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads XMI files into XMIDocuments of bean instances.
 */
public class XMIReader {
  private DefaultXMIMetaModelProvider m_provider;
  private EntityResolver m_entityResolver;
  private ErrorHandler m_errorHandler;
  private boolean m_logUnsupported;
  private boolean m_validation;

  /**
   * Sets the interchangers of the namespaces read.
   */
  public void setMetaModelProvider(DefaultXMIMetaModelProvider provider) {
    m_provider = provider;
  }

  /**
   * Sets the resolver of external entities, such as the DTD.
   */
  public void setEntityResolver(EntityResolver entityResolver) {
    m_entityResolver = entityResolver;
  }

  /**
   * Sets the handler told of warnings and errors.
   */
  public void setErrorHandler(ErrorHandler errorHandler) {
    m_errorHandler = errorHandler;
  }

  /**
   * Whether attributes and wrappers with no XMIBean method are reported as warnings.
   */
  public void setLogUnsupported(boolean logUnsupported) {
    m_logUnsupported = logUnsupported;
  }

  /**
   * Whether the parser validates against the document's DTD.
   */
  public void setValidation(boolean validation) {
    m_validation = validation;
  }

  /**
   * Reads the source with the builder.
   * @return the XMIDocument read
   */
  public Object read(XMIDocumentBuilder builder, InputSource source)
      throws IOException, SAXException, ParserConfigurationException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(m_validation);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setEntityResolver(m_entityResolver);
    reader.setErrorHandler(m_errorHandler);
    reader.setContentHandler(builder);
    builder.start(m_provider, m_errorHandler, m_logUnsupported);
    reader.parse(source);
    return builder.getDocument();
  }
}
