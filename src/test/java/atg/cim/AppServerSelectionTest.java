package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu A: the app server type and home are validated and the selection stored.
 */
class AppServerSelectionTest {

  @TempDir
  Path mDir;

  @Test
  void refusesWrongHomeAndStoresSelection() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "A\n4\n" + mDir.resolve("nowhere") + "\n" + tomcat + "\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("This is not a Tomcat home"), result.toString());
    assertTrue(result.mOutput.contains("Select Application Server - Done (tomcat)"), result.toString());

    // the next session still has the selection
    CimProcess.Result next = cim.run("Q\n");
    assertTrue(next.mOutput.contains("Select Application Server - Done (tomcat)"), next.toString());
  }
}
