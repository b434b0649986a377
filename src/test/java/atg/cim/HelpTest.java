/*
 * Runs the CIM in its own process over a temporary folder, presses H at the main menu and checks
 * that the menu's own help text and the help line of one option are both printed before Q ends the
 * run with exit code 0.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Key H: the help of the current step and its options, from helpContent.js and the help bundle.
 */
class HelpTest {

  @TempDir
  Path mDir;

  @Test
  void showsHelpOfMainMenu() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    CimProcess.Result result = cim.run("H\n\nQ\n");
    // Passing result.toString() as the message puts the whole run into the report of any failed
    // check.
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("The main menu lists the configuration tasks."), result.toString());
    // an option's help given by a resource key of atg.cim.HelpResources
    assertTrue(result.mOutput.contains("Set the Administrator Password: Sets the password of the admin account"), result.toString());
  }
}
