/*
 * Drives the menu 3 deployment of an instance for each supported server kind, then inspects the
 * files the deployment wrote. deployProd1 builds the answers all tests share: it sets the admin
 * password, chooses the product and the app server, and enters the datasource details. It then
 * sets up the Production server type with the instance prod1 and opens its deployment. Each test
 * appends its own deployment answers and checks the results under the server folder or the CIM
 * root. For WebLogic the admin server must stay up for the whole CIM run, which
 * deployProd1OnWeblogic arranges.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu 3: with Tomcat the start scripts are written, the assembler runs through its ant target
 * and creates the server's Tomcat base, and the datasource is registered in it; with JBoss,
 * WebLogic and WebSphere (stand-in installations and admin servers) the server is created, the
 * EAR deployed and the datasource registered.
 */
class DeploymentTest {

  @TempDir
  Path mDir;

  /**
   * The answers that set up the Production type on the server pServer answers for (its number and
   * questions), add its instance prod1 and open prod1's deployment, where pDeploy answers
   */
  static String deployProd1(String pServer, String pDeploy) {
    // pServer is followed by a newline here, so callers pass the server number and its answers
    // without a trailing one.
    return CimProcess.SET_PASSWORD + "P\n3\nD\nA\n" + pServer + "\n"
        + CimProcess.datasourceDetails() + "O\nD\n"
        + "2\nP\nP\nI\nA\nprod1\nU\nshop.example.com\nD\nO\nD\n"
        + "3\nP\n" + pDeploy;
  }

  /** Runs deployProd1 on a WebLogic stand-in, its admin server running for the domain mDir/domain */
  CimProcess.Result deployProd1OnWeblogic(CimProcess pCim, String pDeploy) throws Exception {
    // The domain folder made here is the same path passed to the admin server and typed at the
    // domain prompt.
    Path home = CimProcess.weblogicStandIn(mDir, "12.1.3.0");
    Path domain = mDir.resolve("domain");
    int port = CimProcess.freePort();
    Process adminServer = CimProcess.startAdminServer(domain, port);
    try {
      // The WebLogic answers follow the same order as in AppServerSelectionTest: number 2, home,
      // domain, URL, user, password twice, then P for the connection check.
      return pCim.run(deployProd1("2\n" + home + "\n" + domain
          + "\nt3://localhost:" + port + "\nweblogic\nwelcome1\nwelcome1\nP", pDeploy));
    } finally {
      // The admin server is destroyed in finally, once the run has ended or failed.
      adminServer.destroy();
    }
  }

  @Test
  void deploysInstanceToTomcatAndRegistersDatasource() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    CimProcess.Result result = cim.run(deployProd1("4\n" + tomcat, "D\nR\nQ\n"));
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("Register the Datasources on tomcat - Done"), result.toString());

    String script = new String(Files.readAllBytes(cim.mRoot.resolve("home/servers/prod1/startServerOnTomcat.sh")),
        StandardCharsets.UTF_8);
    // The start script's CATALINA_BASE points at atgbases/prod1 under the Tomcat folder, the base
    // checked below.
    assertTrue(script.contains("CATALINA_BASE=\"" + tomcat + "/atgbases/prod1\""), script);

    Path base = tomcat.resolve("atgbases/prod1");
    // trim drops the line end, so only the module list itself is compared.
    assertEquals("Core Store", new String(Files.readAllBytes(base.resolve("webapps/modules.txt")),
        StandardCharsets.UTF_8).trim());
    String context = new String(Files.readAllBytes(base.resolve("conf/context.xml")), StandardCharsets.UTF_8);
    assertTrue(context.contains("name=\"java:/ProductionDS\""), context);
    String resources = new String(Files.readAllBytes(base.resolve("conf/resources.properties")), StandardCharsets.UTF_8);
    assertTrue(resources.contains("resource.ds1.className=org.postgresql.xa.PGXADataSource"), resources);
  }

  @Test
  void registersADatasourceAgainAboveAGapInItsResourceNumbers() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    // the datasource is already registered as ds2, and there is no ds1
    Path conf = Files.createDirectories(tomcat.resolve("atgbases/prod1/conf"));
    // A resources file already registers ProductionDS as ds2, with no ds1 entry, before CIM runs.
    Files.write(conf.resolve("resources.properties"), ("resource.ds2.className=org.postgresql.xa.PGXADataSource\n"
        + "resource.ds2.uniqueName=java:/ProductionDS\n").getBytes(StandardCharsets.ISO_8859_1));
    CimProcess.Result result = cim.run(deployProd1("4\n" + tomcat, "D\nR\nQ\n"));
    assertEquals(0, result.mExitCode, result.toString());
    java.util.Properties resources = new java.util.Properties();
    try (java.io.InputStream in = Files.newInputStream(conf.resolve("resources.properties"))) {
      resources.load(in);
    }
    // After the run the entry is still ds2 and no ds1 appears, so the existing registration is
    // found by its uniqueName and not renumbered into the gap.
    assertEquals("java:/ProductionDS", resources.getProperty("resource.ds2.uniqueName"), resources.toString());
    assertEquals(null, resources.getProperty("resource.ds1.uniqueName"), resources.toString());
  }

  @Test
  void deploysInstanceToJBoss() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path jboss = CimProcess.jbossStandIn(mDir, "6.1.0");
    // deployment: EAR name (default), a new server (C) from the template "default" (D) named like
    // the instance; then deploy (D), copy the driver (A), register the datasources (R)
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n1\n" + jboss + "\n"
        + CimProcess.datasourceDetails() + "O\nD\n"
        + "2\nP\nP\nI\nA\nprod1\nC\n2\nshop.example.com\nD\nO\nD\n"
        + "3\nP\n\nC\nD\n\nD\nA\nR\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    Path server = jboss.resolve("server/prod1");
    assertTrue(Files.exists(server.resolve("conf/jboss-service.xml")), result.toString());
    assertTrue(Files.exists(server.resolve("deploy/production.ear/META-INF/application.xml")), result.toString());
    // The driver jar from the class path must be copied into the new server's lib under its own
    // file name.
    assertTrue(Files.exists(server.resolve("lib/" + Path.of(CimProcess.postgresDriverJar()).getFileName())), result.toString());
    String ds = new String(Files.readAllBytes(server.resolve("deploy/atg-ds.xml")), StandardCharsets.UTF_8);
    assertTrue(ds.contains("<jndi-name>java:/ProductionDS</jndi-name>"), ds);
    assertTrue(Files.exists(cim.mRoot.resolve("home/servers/prod1/startServerOnJBoss.sh")), result.toString());
  }

  @Test
  void deploysInstanceToWeblogic() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path domain = mDir.resolve("domain");
    // deployment: EAR name (default), deploy (D): the server is created and the EAR deployed;
    // register the datasources (R)
    CimProcess.Result result = deployProd1OnWeblogic(cim, "\nD\nR\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    String config = new String(Files.readAllBytes(domain.resolve("config/config.xml")), StandardCharsets.UTF_8);
    assertTrue(config.contains("<name>prod1</name>"), config);
    // The check depends on the written layout: the EAR's name, a newline, four spaces, then its
    // target prod1.
    assertTrue(config.contains("<name>production.ear</name>\n    <target>prod1</target>"), config);
    assertTrue(config.contains("<name>java:/ProductionDS</name>"), config);
    assertTrue(Files.exists(domain.resolve("servers/prod1/upload/production.ear/META-INF/application.xml")), result.toString());
    assertTrue(Files.exists(cim.mRoot.resolve("home/servers/prod1/startServerOnWeblogic.sh")), result.toString());
  }

  @Test
  void keepsWholeDomainScriptWhenItCannotBeRead() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path domain = mDir.resolve("domain");
    // a Latin-1 comment after the first few kilobytes, then the memory settings
    StringBuilder text = new StringBuilder("#!/bin/sh\n");
    for (int i = 0; i < 100; i++)
      text.append("# setting ").append(i).append(" of the domain environment\n");
    text.append("# Param\u00e8tres de m\u00e9moire\nUSER_MEM_ARGS=\"-Xms256m -Xmx512m\"\nexport USER_MEM_ARGS\n");
    // Encoded as Latin-1, the accented letters are single bytes that are not valid UTF-8.
    byte[] script = text.toString().getBytes(StandardCharsets.ISO_8859_1);
    Files.createDirectories(domain.resolve("bin"));
    Files.write(domain.resolve("bin/setDomainEnv.sh"), script);
    // deployment: EAR name (default), add the database driver to the class path (A, U)
    CimProcess.Result result = deployProd1OnWeblogic(cim, "\nA\nU\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    // Latin-1 maps each byte to one character, so equal strings mean the script on disk is byte
    // for byte what was written.
    assertEquals(new String(script, StandardCharsets.ISO_8859_1),
        new String(Files.readAllBytes(domain.resolve("bin/setDomainEnv.sh")), StandardCharsets.ISO_8859_1), result.toString());
  }

  @Test
  void deploysInstanceToWebsphere() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path home = CimProcess.websphereStandIn(mDir, "8.5.5.0");
    // The listening socket stays open for the whole run; its port is typed as the deployment
    // manager port.
    try (java.net.ServerSocket dmgr = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
      // security off (2); deployment: EAR name (default), node 1, a new server (C) named like the
      // instance, deploy (D), register the datasources (R)
      CimProcess.Result result = cim.run(deployProd1("3\n" + home + "\nlocalhost\n" + dmgr.getLocalPort() + "\n2\nP",
          "\n1\nC\n\nD\nR\nQ\n"));
      assertEquals(0, result.mExitCode, result.toString());
      Path cell = home.resolve("profiles/Dmgr01/config/cells/cell01");
      String deployment = new String(Files.readAllBytes(
          cell.resolve("applications/production.ear/deployments/production.ear/deployment.xml")), StandardCharsets.UTF_8);
      // The EAR's deployment targets node01, taken from the cell layout, and the new server prod1.
      assertTrue(deployment.contains("<target node=\"node01\" server=\"prod1\"/>"), deployment);
      String resources = new String(Files.readAllBytes(cell.resolve("nodes/node01/servers/prod1/resources.xml")),
          StandardCharsets.UTF_8);
      assertTrue(resources.contains("jndiName=\"java:/ProductionDS\""), resources);
      // The deployment is also expected to leave protocol.jar in the installation's lib folder.
      assertTrue(Files.exists(home.resolve("lib/protocol.jar")), result.toString());
    }
  }
}
