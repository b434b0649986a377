/*
 * Walks the CIM from password and product selection through to menu 2, where a server instance is
 * added or its module list is edited. It then reads the files and stored values that the run
 * leaves behind. Both tests share the same input up to the datasource details, so a change to the
 * earlier menus affects both.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu 2: a server instance is added with its ports; its localconfig property files are written.
 */
class ServerInstanceTest {

  @TempDir
  Path mDir;

  @Test
  void addsInstanceAndWritesLocalconfig() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    // the type's datasource needs its connection details first (no connection is made);
    // type Production (P), general configuration (P), instance management (I), add (A) "prod1",
    // port set ports-01 (C, 2), the site host name: blank is refused
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n"
        + CimProcess.datasourceDetails() + "O\nD\n"
        + "2\nP\nP\nI\nA\nprod1\nC\n2\n\nshop.example.com\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("prod1 - Production Server"), result.toString());
    assertTrue(result.mOutput.contains("The host name must not be blank."), result.toString());

    Path props = cim.mRoot.resolve("home/servers/prod1/localconfig/atg/dynamo/Configuration.properties");
    assertTrue(Files.exists(props), result.toString());
    // ISO-8859-1 is the encoding of Java properties files, so the file is read in it.
    String text = new String(Files.readAllBytes(props), StandardCharsets.ISO_8859_1);
    // The host name in the file is the one typed after the refused blank line, so the blank never
    // reaches the file.
    assertTrue(text.contains("siteHttpServerName=shop.example.com"), text);
    assertTrue(text.contains("siteHttpServerPort=8080"), text);
    // the ports of the chosen binding set are kept for the instance
    assertEquals("8180", cim.lookup("TOMCAT-prod1.httpPort"));
  }

  @Test
  void emptyLineInModuleRemovalRemovesNoModule() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    // type Production (P), module list editor (D), remove (R): an empty line, then done (D)
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n"
        + CimProcess.datasourceDetails() + "O\nD\n"
        + "2\nP\nD\nR\n\nD\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertFalse(result.mOutput.contains("Successfully removed"), result.toString());
    // The last "Core Store" in the output comes after the first removal prompt, so after the empty
    // line the module list is still printed whole.
    assertTrue(result.mOutput.lastIndexOf("Core Store") > result.mOutput.indexOf("Choose module remove"),
        result.toString());
  }
}
