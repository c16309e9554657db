package oracle.bm.meta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 3: a supertype cycle is reported and the load fails.
 */
public class SupertypeCycleTest {
  @Test
  public void cycleFailsTheLoad() {
    MetaModelManager.getInstance().registerXMI(SupertypeCycleTest.class.getResource("Cycle.xmi"));
    String errors = Stderr.failedLoad("Cycle");
    // The path ends on the type it starts with. Passing errors as the message shows all the output
    // when the check fails.
    assertTrue(errors, errors.contains("Cycle found:\n(Cycle, 1).Egg\n(Cycle, 1).Hen\n(Cycle, 1).Egg\n"));
  }
}
