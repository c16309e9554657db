package oracle.bm.meta;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what the framework prints on standard error.
 */
final class Stderr {
  private Stderr() {
  }

  /**
   * Runs the action with standard error captured; returns what it printed.
   */
  static String capture(Runnable action) {
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // Autoflush is on, so each println reaches the buffer as soon as it is made.
    System.setErr(new PrintStream(captured, true));
    try {
      action.run();
    } finally {
      // Restored in finally, so a failing action doesn't leave standard error redirected for later
      // tests.
      System.setErr(err);
    }
    // Decoded with the platform's default charset.
    return captured.toString();
  }

  /**
   * Loads the model, which must fail with MalformedMetamodelError; returns what was printed.
   */
  static String failedLoad(String model) {
    return capture(() -> {
      try {
        MetaModelManager.getInstance().getModel(model);
        // Not caught by the catch below, so it leaves capture after standard error is restored.
        // Any other exception from the load also leaves capture.
        throw new AssertionError(model + " loaded");
      } catch (MalformedMetamodelError expected) {
      }
    });
  }
}
