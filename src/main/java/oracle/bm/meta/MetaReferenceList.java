/*
 * Typed list whose get casts each stored entry to MetaReference.
 */
package oracle.bm.meta;

public final class MetaReferenceList extends ImmutableList {

  MetaReferenceList() {
    super();
  }

  public MetaReference get(int i) {
    return (MetaReference)getObject(i);
  }

}
