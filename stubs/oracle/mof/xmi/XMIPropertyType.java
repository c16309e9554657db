// Stands in for the host library's oracle.mof.xmi.XMIPropertyType, which can't be had: a small
// working replacement with only the members that src/main calls.
package oracle.mof.xmi;

/**
 * How an XMIBean method takes its value.
 */
public enum XMIPropertyType {
  /** The attribute's text as a String, int or boolean. */
  DEFAULT,
  /** The instance's xmi.id. */
  ID,
  /** Each instance named by the attribute's ids, once references are resolved. */
  REFERENCE,
  /** Each child instance inside the owner's wrapper element. */
  COMPOSITE
}
