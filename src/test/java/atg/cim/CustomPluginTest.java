/*
 * Runs the sample wizard of the plugins copied into the CIM home under menu C. A blank greeting
 * must be refused with the wizard's message, and the next answer must be stored in the lookup
 * store under sample.greeting.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu C: the wizards of the plugins under the CIM home are offered and run.
 */
class CustomPluginTest {

  @TempDir
  Path mDir;

  @Test
  void runsSampleWizard() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "C\nS\n\nHello\nS\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("Sample Greeting"), result.toString());
    assertTrue(result.mOutput.contains("The greeting must not be blank."), result.toString());
    assertEquals("Hello", cim.lookup("sample.greeting"));
  }
}
