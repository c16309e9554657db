/*
 * Feeds malformed model files to the constants generator, which loads them with verification on,
 * and checks that the run fails and that the output names every expected error. Each test covers
 * one file and one group of rules: elements and ownership, properties, domains, and reference
 * constraints.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 6: ConstantsGenerator turns verification on, and each logical error fails the load. The
 * example passing verification is ConstantsGeneratorTest's.
 */
public class FullVerifierTest {
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  /**
   * Generates from the malformed file, with Base as a dependency; returns what was printed.
   */
  private void verify(String file, String... messages) throws Exception {
    // The file is passed as a file system path taken from the test resources, with Base as the
    // dependency so the models can refer to its elements.
    String output = ConstantsGeneratorTest.run("-dep", "example/Base.xmi", "-dpk", "base",
        "-gen", FullVerifierTest.class.getResource(file).getPath(), "-gpk", "v", "-src", m_folder.getRoot().getPath());
    // A failing verification exits with 1 and ends its output with the summary line.
    assertTrue(output, output.startsWith("1\n") && output.endsWith("Constants generation failed with errors\n"));
    for (String message : messages) {
      // The newline makes each expected message end a line of output; the texts must match the
      // generator's output character for character.
      assertTrue(output, output.contains(message + "\n"));
    }
  }

  @Test
  public void elementsAndOwnership() throws Exception {
    // Each message starts with its location, a model as "(name, version)" followed by element and
    // property names, then a colon and the error.
    verify("VerifyElements.xmi",
           "(V, 1): Duplicate definition of (V, 1).Twin",
           "(V, 1).Twice: Specializes (V, 1).Root more than once",
           "(V, 1).Odd: Cannot specialize (V, 1).Special",
           "(V, 1).Orphan: Secondary must have owner",
           "(V, 1).Owner: (V, 1).Owner.part cannot be composite",
           "(V, 1).Shown: (V, 1).Owner.part is illegal display property",
           "(V, 1).Marked: Extends (V, 1).Root more than once",
           "(V, 1).Marked: (V, 1).Special is a stereotype and cannot be extended");
  }

  @Test
  public void properties() throws Exception {
    verify("VerifyProperties.xmi",
           "(V, 1).Item.code: Default value invalid",
           "(V, 1).Item: Duplicate definition of (V, 1).Item.code",
           "(V, 1).Item.note: Max length <= 0",
           "(V, 1).Item.size: Min range > min range",
           "(V, 1).Item.kind: Missing domain",
           "(V, 1).Item.data: Missing classses",
           "(V, 1).Item.link: Duplicate reference to java.net.URL",
           "(V, 1).Item.none: Missing references",
           "(V, 1).Item.next: (V, 1).Other.rank is illegal sequence property");
  }

  @Test
  public void domains() throws Exception {
    verify("VerifyDomains.xmi",
           "(V, 1): Duplicate definition of (V, 1).Size",
           "(V, 1).Size: Literal missing name",
           "(V, 1).Size: Duplicate definition of (V, 1).Size.small",
           "(V, 1).Empty: Missing literals");
  }

  @Test
  public void constraints() throws Exception {
    // Constraint errors carry an empty location, so their messages start with ": ".
    verify("VerifyConstraints.xmi",
           ": Constraint missing reference",
           ": Constraint missing froms",
           ": (V, 1).Thing is invalid from",
           ": (V, 1).Box is invalid include",
           ": (Base, 1.0).ModelElement is invalid include",
           ": Constaint may only be applied to types in the constraints model");
  }
}
