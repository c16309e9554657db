/*
 * Typed list whose get casts each entry read through getObject to MetaNamedElement.
 */
package oracle.bm.meta;

public final class MetaNamedElementList extends ImmutableList {

  MetaNamedElementList() {
    super();
  }

  MetaNamedElementList(int size) {
    super(size);
  }

  public MetaNamedElement get(int i) {
    return (MetaNamedElement)getObject(i);
  }

}
