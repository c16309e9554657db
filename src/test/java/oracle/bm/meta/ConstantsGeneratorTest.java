/*
 * Runs the constants generator as a separate Java process, first on Base and then on Shop with
 * Base as a dependency. It checks that the expected source files appear and compile, and checks
 * the exit code and messages for bad command lines. FullVerifierTest uses run too.
 */
package oracle.bm.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 1: ConstantsGenerator run from its main, each run in a JVM of its own.
 */
public class ConstantsGeneratorTest {
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  /**
   * Runs ConstantsGenerator with the arguments; returns its exit code followed by its output.
   */
  static String run(String... args) throws Exception {
    // The child JVM uses the test's Java installation and class path, so it finds the generator,
    // and the example paths resolve against the working directory.
    List<String> command = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        ConstantsGenerator.class.getName()));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so the child can't block on a full pipe.
    String output = new String(process.getInputStream().readAllBytes());
    // Exit code first, then a newline and the merged output, which is why the tests check prefixes
    // such as "0\n".
    return process.waitFor() + "\n" + output;
  }

  @Test
  public void generatedConstantsCompile() throws Exception {
    String src = m_folder.getRoot().getPath();
    assertTrue(run("-gen", "example/Base.xmi", "-gpk", "gen.base", "-src", src).startsWith("0\n"));
    // -dep and -dpk name the dependency file and the package its constants were generated into, so
    // Shop's constants can refer to Base's.
    assertTrue(run("-dep", "example/Base.xmi", "-dpk", "gen.base", "-gen", "example/Shop.xmi",
                   "-gpk", "gen.shop", "-src", src).startsWith("0\n"));

    List<String> sources;
    try (Stream<java.nio.file.Path> files = Files.walk(m_folder.getRoot().toPath())) {
      // Only .java files are kept, as full path strings, to match the expected names and to feed
      // javac.
      sources = files.map(String::valueOf).filter(f -> f.endsWith(".java")).sorted().collect(Collectors.toList());
    }
    // There is one MM file per model and per element, plus an MMD_ file for the Colour domain.
    for (String name : new String[] { "base/MMBase", "base/MMD_Colour", "shop/MMShop", "shop/MMProduct", "shop/MMPart" }) {
      assertTrue(name, sources.contains(src + "/gen/" + name + ".java"));
    }
    String product = new String(Files.readAllBytes(new File(src, "gen/shop/MMProduct.java").toPath()));
    assertTrue(product, product.contains("public interface MMProduct extends MMModelElement"));
    // price is reached as the property at index 3 of Product.
    assertTrue(product, product.contains("(MetaNumber) ME$.getPropertyAt(3);"));

    List<String> javac = new ArrayList<>(Arrays.asList("-d", m_folder.newFolder("classes").getPath(),
                                                       "-cp", System.getProperty("java.class.path")));
    javac.addAll(sources);
    // The generated sources must compile against the framework on the test class path; 0 means
    // success.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
  }

  @Test
  public void badSwitchesPrintTheSyntax() throws Exception {
    // An odd count leaves a switch without a value; each usage error exits with 1 and prints the
    // syntax after its message.
    String odd = run("-gen", "example/Base.xmi", "-gpk");
    assertTrue(odd, odd.startsWith("1\nWrong number of arguments\nConstantsGenerator [-dep"));
    String unknown = run("-out", "x", "-gen", "example/Base.xmi");
    assertTrue(unknown, unknown.startsWith("1\nInvalid switch:-out\nConstantsGenerator [-dep"));
    String empty = run("-gen", "-gpk");
    assertTrue(empty, empty.startsWith("1\ngen switch required\nConstantsGenerator [-dep"));
    // A file that does not exist is reported by name.
    String missing = run("-gen", "missing.xmi", "-gpk", "gen", "-src", "x");
    assertTrue(missing, missing.startsWith("1\nFilename is not valid: missing.xmi\n"));
  }
}
