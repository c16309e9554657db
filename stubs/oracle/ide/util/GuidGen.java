// Stands in for the host library's oracle.ide.util.GuidGen, which can't be had: a small working
// replacement with only the members that src/main calls, handing on to java.util.UUID.
package oracle.ide.util;

import java.util.UUID;

/**
 * Generates globally unique identifiers.
 */
public final class GuidGen {
  private GuidGen() {
  }

  /**
   * Creates a new random GUID.
   */
  public static UUID uuidCreate() {
    return UUID.randomUUID();
  }

  /**
   * Returns the text form of a GUID.
   */
  public static String toString(UUID uuid) {
    return uuid.toString();
  }
}
