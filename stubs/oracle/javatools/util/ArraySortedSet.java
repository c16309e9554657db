// Stands in for the host library's oracle.javatools.util.ArraySortedSet, which can't be had: a
// small working replacement with only the members that src/main calls, handing on to
// java.util.TreeSet.
package oracle.javatools.util;

import java.util.TreeSet;

/**
 * A set kept sorted by the elements' compareTo.
 */
public class ArraySortedSet extends TreeSet {
  /**
   * Creates an empty set; the capacity is only a hint.
   */
  public ArraySortedSet(int capacity) {
    super();
  }
}
