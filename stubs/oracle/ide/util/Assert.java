// Stands in for the host library's oracle.ide.util.Assert, which can't be had: a small working
// replacement with only the members that src/main calls.
package oracle.ide.util;

/**
 * Debug output.
 */
public final class Assert {
  private Assert() {
  }

  /**
   * Prints a debug message to standard error.
   */
  public static void println(String message) {
    System.err.println(message);
  }
}
