/*
 * Typed list whose get casts each stored entry to MetaProperty.
 */
package oracle.bm.meta;

public final class MetaPropertyList extends ImmutableList {

  MetaPropertyList() {
    super();
  }

  public MetaProperty get(int i) {
    return (MetaProperty)getObject(i);
  }

}
