/*
 * Typed list whose get casts each stored entry to MetaStereotype.
 */
package oracle.bm.meta;

public final class MetaStereotypeList extends ImmutableList {

  MetaStereotypeList() {
    super();
  }

  public MetaStereotype get(int i) {
    return (MetaStereotype)getObject(i);
  }

}
