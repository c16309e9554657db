package oracle.bm.meta;

import java.util.ArrayList;

/**
 * This abtract superclass is the root type of all meta model lists.  It supports only read
 * functionality.
 */
public abstract class ImmutableList
{
  private final ArrayList m_list;


  ImmutableList()
  { m_list = new ArrayList(); }


  ImmutableList(int capacity)
  { m_list = new ArrayList(capacity); }


  protected final Object getObject(int index)
    { return m_list.get(index); }


  /**
   * @return the number of elements in the list
   */
  public final int size()
    { return m_list.size(); }


  final void add(Object o)
    { m_list.add(o); }


  /**
   * Shares no storage with the argument; its elements are copied into this list at the given
   * index.
   */
  final void addAll(int index, ImmutableList list)
    { m_list.addAll(index, list.m_list); }


  final void addAll(ImmutableList list)
    { m_list.addAll(list.m_list); }


  final void clear()
    { m_list.clear(); }


  /**
   * Indicates whether the argument is in the list, or not.
   *
   * @return true of the argument is in the list; false otherwise
   */
  public final boolean contains(Object o)
    { return m_list.contains(o); }


  public Object[] toArray()
    { return m_list.toArray(); }


  public Object[] toArray(Object[] array)
    { return m_list.toArray(array); }
}
