package oracle.bm.meta;

/**
 * The identifier of a model element, which knows the meta element the model element is of.
 */
public interface MetaID {
  /**
   * Returns the meta element of the identified model element.
   */
  MetaElement getMetaType();
}
