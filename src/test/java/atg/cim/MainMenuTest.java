/*
 * Starts the CIM in a separate process for each test, each with its own temporary folder, and
 * checks the main menu as a whole. The tests cover what the menu offers before the admin password
 * is set, what it offers once password, products and application server are chosen, and that a
 * cim.home naming no folder ends the run with exit code 1 and a message.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start: CIM shows its main menu and Q leaves it with exit code 0.
 */
class MainMenuTest {

  @TempDir
  Path mDir;

  @Test
  void showsMainMenuAndQuits() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    CimProcess.Result result = cim.run("Q\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("CONFIGURATION MANAGER MAIN MENU"), result.toString());
    // until the admin password is set, only R and quit are offered
    assertTrue(result.mOutput.contains("[R]  Set the Administrator Password"), result.toString());
    assertFalse(result.mOutput.contains("[P]  Product Selection"), result.toString());
    assertTrue(result.mOutput.contains("Goodbye."), result.toString());
  }

  @Test
  void offersEveryJobOnceProductsAndAppServerAreChosen() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    // The input sets the password, picks product 3 and ends the selection with D, then answers A
    // and 4 and gives the path made above before quitting.
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\nQ\n",
        "-Dcim.record=true");
    assertEquals(0, result.mExitCode, result.toString());
    // Only the text from the last MAIN MENU on is searched, so an option printed in an earlier
    // menu cannot satisfy the check.
    String lastMenu = result.mOutput.substring(result.mOutput.lastIndexOf("MAIN MENU"));
    for (String option : new String[] {"[1]", "[2]", "[3]", "[R]", "[P]", "[A]", "[C]", "[B]"})
      assertTrue(lastMenu.contains(option), option + " missing in\n" + lastMenu);
  }

  @Test
  void reportsMissingCimHome() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    // a later -D wins: cim.home names no folder
    CimProcess.Result result = cim.run("Q\n", "-Dcim.home=" + mDir.resolve("missing"));
    assertEquals(1, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("cim.home must name an existing folder"), result.toString());
  }
}
