/*
 * Gives typed read access to MetaElement entries over ImmutableList, and only this package can
 * create one.
 */
package oracle.bm.meta;

public final class MetaElementList extends ImmutableList
{
  MetaElementList()
  {
    super();
  }

  MetaElementList(int capacity)
  {
    super(capacity);
  }

  public MetaElement get(int index)
  {
    return (MetaElement)getObject(index);
  }
}
