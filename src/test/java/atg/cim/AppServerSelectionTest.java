/*
 * Drives the configuration manager's application server menu with typed answers through CimProcess
 * and checks its console output. Each test first sets the admin password, then answers menu A with
 * a server number and that server's details. For the remote servers, something must listen on a
 * loopback port for the whole run: an admin server process for WebLogic, a plain listening socket
 * for WebSphere. The stored selection outlives a run, so a later run on the same folder reports it
 * again.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu A: the app server type and home are validated and the selection stored; the WebLogic
 * admin server and the WebSphere deployment manager (stand-ins) are checked with the user's
 * credentials.
 */
class AppServerSelectionTest {

  /**
   * JUnit makes a fresh folder for each test, so every CimProcess starts from an untouched copy of
   * the CIM home.
   */
  @TempDir
  Path mDir;

  @Test
  void refusesWrongHomeAndStoresSelection() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    // Answer 4 picks Tomcat. The first home typed does not exist and is refused, the prompt
    // repeats, and the second path is accepted; Q then quits.
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "A\n4\n" + mDir.resolve("nowhere") + "\n" + tomcat + "\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("This is not a Tomcat home"), result.toString());
    assertTrue(result.mOutput.contains("Select Application Server - Done (tomcat)"), result.toString());

    // the next session still has the selection
    CimProcess.Result next = cim.run("Q\n");
    // The second run types only Q, so the Done line can only come from the selection stored by the
    // first run.
    assertTrue(next.mOutput.contains("Select Application Server - Done (tomcat)"), next.toString());
  }

  @Test
  void checksWeblogicAdminServerLogin() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path home = CimProcess.weblogicStandIn(mDir, "12.1.3.0");
    // freePort returns a port nothing listens on yet; the admin server is started on it and is
    // already accepting connections when startAdminServer returns.
    int port = CimProcess.freePort();
    Process adminServer = CimProcess.startAdminServer(mDir.resolve("domain"), port);
    try {
      String url = "t3://localhost:" + port;
      // a wrong password fails the check (P), which is ignored (I); then the right one
      CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "A\n2\n" + home + "\n" + mDir.resolve("domain") + "\n"
          + url + "\nweblogic\nwrong\nwrong\nP\nI\n"
          + "A\n2\n\n\n\nweblogic\nwelcome1\nwelcome1\nP\nQ\n");
      // Both passes must appear in one output: the refused check with the wrong password, then a
      // connection with the right one. The blank answers of the second pass still lead to the same
      // URL.
      assertEquals(0, result.mExitCode, result.toString());
      assertTrue(result.mOutput.contains("Unable to connect to the admin server at " + url), result.toString());
      assertTrue(result.mOutput.contains("Connected to the admin server at " + url), result.toString());
      assertTrue(result.mOutput.contains("Select Application Server - Done (weblogic)"), result.toString());
    } finally {
      // Destroying the process in finally keeps a failed assertion from leaving the admin server
      // running and holding the port.
      adminServer.destroy();
    }
  }

  @Test
  void checksWebsphereDeploymentManagerLogin() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path home = CimProcess.websphereStandIn(mDir, "8.5.5.0");
    // A listening socket on a loopback port gives the host and port answers something to connect
    // to; try-with-resources closes it after the run.
    try (java.net.ServerSocket dmgr = new java.net.ServerSocket(0, 10, java.net.InetAddress.getLoopbackAddress())) {
      String port = String.valueOf(dmgr.getLocalPort());
      // security on (1); a wrong password fails the check (P), left with D; then the right one
      CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "A\n3\n" + home + "\nlocalhost\n" + port
          + "\n1\nwasadmin\nwrong\nwrong\nP\nD\n"
          + "A\n3\n\nlocalhost\n" + port + "\n1\nwasadmin\nwaspass1\nwaspass1\nP\nQ\n");
      assertEquals(0, result.mExitCode, result.toString());
      // The uppercase message comes from the pass with the wrong password, left with D; the
      // connected message comes from the second pass.
      assertTrue(result.mOutput.contains("CANNOT CONNECT TO THE DEPLOYMENT MANAGER"), result.toString());
      assertTrue(result.mOutput.contains("Connected to the deployment manager."), result.toString());
      assertTrue(result.mOutput.contains("Select Application Server - Done (websphere)"), result.toString());
    }
  }
}
