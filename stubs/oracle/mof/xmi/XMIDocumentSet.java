// Stands in for the host library's oracle.mof.xmi.XMIDocumentSet, which can't be had: a small
// working replacement with only the members that src/main calls.
package oracle.mof.xmi;

import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * Documents whose references may point into each other.
 */
public class XMIDocumentSet {
  private final ArrayList m_documents = new ArrayList();

  /**
   * Adds a document that has been read.
   */
  public void addDocument(XMIDocument document) {
    m_documents.add(document);
  }

  /**
   * Resolves the references of every document, in document order; each unresolved id is an error
   * to the document's ErrorHandler.
   */
  public void resolveReferences() throws SAXException {
    for (int i = 0; i < m_documents.size(); i++) {
      ((XMIDocument)m_documents.get(i)).resolveReferences(this);
    }
  }

  XMIDocument getDocument(String uri) {
    for (int i = 0; i < m_documents.size(); i++) {
      XMIDocument document = (XMIDocument)m_documents.get(i);
      if (document.hasURI(uri)) {
        return document;
      }
    }
    return null;
  }
}
