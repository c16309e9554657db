package oracle.bm.meta;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The reader's errors: an unknown class and an id that doesn't resolve fail the load.
 */
public class ReaderErrorsTest {
  @Test
  public void unknownClassAndUnresolvedIdFailTheLoad() {
    MetaModelManager.getInstance().registerXMI(ReaderErrorsTest.class.getResource("Broken.xmi"));
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setErr(new PrintStream(captured, true));
    try {
      MetaModelManager.getInstance().getModel("Broken");
      fail("loaded a malformed file");
    } catch (MalformedMetamodelError expected) {
    } finally {
      System.setErr(err);
    }
    String errors = captured.toString();
    assertTrue(errors, errors.contains("Broken.xmi<Line 9, Column 47>: (Error) No class for BM:Widget"));
    assertTrue(errors, errors.contains("(Error) Unresolved reference: Crate"));
  }
}
