package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu 3 with Tomcat: the start scripts are written, the assembler runs through its ant target
 * and creates the server's Tomcat base, and the datasource is registered in it.
 */
class DeploymentTest {

  @TempDir
  Path mDir;

  @Test
  void deploysInstanceToTomcatAndRegistersDatasource() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n"
        + CimProcess.datasourceDetails() + "O\nD\n"
        + "2\nP\nP\nI\nA\nprod1\nU\nshop.example.com\nD\nO\nD\n"
        + "3\nP\nD\nR\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("Register the Datasources on tomcat - Done"), result.toString());

    String script = new String(Files.readAllBytes(cim.mRoot.resolve("home/servers/prod1/startServerOnTomcat.sh")),
        StandardCharsets.UTF_8);
    assertTrue(script.contains("CATALINA_BASE=\"" + tomcat + "/atgbases/prod1\""), script);

    Path base = tomcat.resolve("atgbases/prod1");
    assertEquals("Core Store", new String(Files.readAllBytes(base.resolve("webapps/modules.txt")),
        StandardCharsets.UTF_8).trim());
    String context = new String(Files.readAllBytes(base.resolve("conf/context.xml")), StandardCharsets.UTF_8);
    assertTrue(context.contains("name=\"java:/ProductionDS\""), context);
    String resources = new String(Files.readAllBytes(base.resolve("conf/resources.properties")), StandardCharsets.UTF_8);
    assertTrue(resources.contains("resource.ds1.className=org.postgresql.xa.PGXADataSource"), resources);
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
    assertTrue(Files.exists(server.resolve("lib/" + Path.of(CimProcess.postgresDriverJar()).getFileName())), result.toString());
    String ds = new String(Files.readAllBytes(server.resolve("deploy/atg-ds.xml")), StandardCharsets.UTF_8);
    assertTrue(ds.contains("<jndi-name>java:/ProductionDS</jndi-name>"), ds);
    assertTrue(Files.exists(cim.mRoot.resolve("home/servers/prod1/startServerOnJBoss.sh")), result.toString());
  }
}
