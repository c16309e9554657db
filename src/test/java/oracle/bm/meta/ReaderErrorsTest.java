package oracle.bm.meta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The reader's errors: an unknown class and an id that doesn't resolve fail the load.
 */
public class ReaderErrorsTest {
  @Test
  public void unknownClassAndUnresolvedIdFailTheLoad() {
    MetaModelManager.getInstance().registerXMI(ReaderErrorsTest.class.getResource("Broken.xmi"));
    // Both errors come from one load, with the file, line and column where the reader found them.
    String errors = Stderr.failedLoad("Broken");
    assertTrue(errors, errors.contains("Broken.xmi<Line 9, Column 47>: (Error) No class for BM:Widget"));
    assertTrue(errors, errors.contains("(Error) Unresolved reference: Crate"));
  }
}
