// Stands in for the host library's oracle.mof.xmi.XMIException, which can't be had: a small
// working replacement with only the members that src/main calls.
package oracle.mof.xmi;

/**
 * Thrown by an XMIBean method that refuses its value; the reader reports it as an error.
 */
public class XMIException extends Exception {
  /**
   * @param message the reason
   * @param cause the underlying failure
   * @param code the host library's error code, not used by this reader
   */
  public XMIException(String message, Throwable cause, int code) {
    super(message, cause);
  }
}
