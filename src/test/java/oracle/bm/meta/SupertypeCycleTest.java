package oracle.bm.meta;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 3: a supertype cycle is reported and the load fails.
 */
public class SupertypeCycleTest {
  @Test
  public void cycleFailsTheLoad() {
    MetaModelManager.getInstance().registerXMI(SupertypeCycleTest.class.getResource("Cycle.xmi"));
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setErr(new PrintStream(captured, true));
    try {
      MetaModelManager.getInstance().getModel("Cycle");
      fail("loaded a supertype cycle");
    } catch (MalformedMetamodelError expected) {
    } finally {
      System.setErr(err);
    }
    assertTrue(captured.toString(), captured.toString().contains("Cycle found:\n(Cycle, 1).Egg\n(Cycle, 1).Hen\n(Cycle, 1).Egg\n"));
  }
}
