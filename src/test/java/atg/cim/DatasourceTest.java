/*
 * Exercises the datasource menu against a live PostgreSQL database and skips itself when none is
 * reachable. Three CIM runs on the same folder create the schema, import the data and change the
 * admin password, then drop the schema. Between runs the database is inspected directly through
 * query and tables, with the same connection details CIM was given. A second test checks which
 * class loader defines a driver loaded from a jar typed at the prompt.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu 1 against a local PostgreSQL (user cim, password cimpass, database cimdb on port
 * $CIM_PG_PORT, default 5432): the connection is tested, the schema of the modules'
 * cim/dbinit.xml is created (split by the database's SQL processor, recorded in the history),
 * their data imported (which fails before the schema exists), the admin password pushed to the
 * imported admin account, and the schema dropped.
 */
class DatasourceTest {

  @TempDir
  Path mDir;

  @Test
  void testsConnectionCreatesImportsAndDropsSchema() throws Exception {
    // A failed assumption reports the test as skipped rather than failed when no database answers.
    Assumptions.assumeTrue(reachable(), "no PostgreSQL database cimdb at " + CimProcess.PG_URL);
    CimProcess cim = new CimProcess(mDir);
    // a quoted ';' at a line end stays in its statement
    Files.write(cim.mRoot.resolve("Core/sql/db_components/postgresql/core_ddl.sql"),
        "INSERT INTO core_setting VALUES ('motd', 'closed;\nopen at nine'); -- a row\n".getBytes(), StandardOpenOption.APPEND);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    String setup = CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n";

    // a wrong port is refused; then test (T) and create the schema (R, C)
    String details = CimProcess.datasourceDetails().replace("localhost\n" + CimProcess.PG_PORT,
        "localhost\nabc\n" + CimProcess.PG_PORT);
    // an import before the schema exists fails (I, I, then c to go on)
    CimProcess.Result created = cim.run(setup + details + "T\nI\nI\nc\nR\nC\nO\nD\nQ\n");
    assertEquals(0, created.mExitCode, created.toString());
    assertTrue(created.mOutput.contains("Port invalid range"), created.toString());
    assertTrue(created.mOutput.contains("Success: cim, " + CimProcess.PG_URL), created.toString());
    assertTrue(created.mOutput.contains("1 of 1 imports had errors"), created.toString());
    Set<String> tables = tables();
    assertTrue(tables.contains("core_setting") && tables.contains("store_product"), tables.toString());
    // The stored value keeps the semicolon and the newline exactly as written in the DDL.
    assertEquals("closed;\nopen at nine", query("SELECT setting_value FROM core_setting"));
    assertEquals("2", query("SELECT COUNT(*) FROM das_db_history WHERE resource_name LIKE 'sql/db_components/postgresql/%'"));

    // import the data (I, I): the store's products and the admin account, with the password of
    // menu R; then R asks for the current password (a wrong one is refused) and pushes the new one
    CimProcess.Result imported = cim.run("1\nP\nI\nI\nO\nD\nR\nU\nWrong1234\nWrong1234\nSecret123\nSecret123\n"
        + "Other1234\nOther1234\nQ\n");
    assertEquals(0, imported.mExitCode, imported.toString());
    assertTrue(imported.mOutput.contains("All imports completed successfully."), imported.toString());
    assertTrue(imported.mOutput.contains("The current password is not correct."), imported.toString());
    assertEquals("Canvas Tote Bag", query("SELECT display_name FROM store_product WHERE product_id = 'prod10001'"));
    // The expected value is the hash SaltedDigestPasswordHasher makes from the account name and
    // the last password pair typed, so it only matches if CIM stored that hash for admin.
    assertEquals(new atg.security.SaltedDigestPasswordHasher().encryptPassword("admin", "Other1234"),
        query("SELECT password FROM das_account WHERE account_name = 'admin'"));

    // drop the schema (D, D)
    CimProcess.Result dropped = cim.run("1\nP\nD\nD\nO\nD\nQ\n");
    assertEquals(0, dropped.mExitCode, dropped.toString());
    tables = tables();
    assertFalse(tables.contains("core_setting") || tables.contains("store_product"), tables.toString());
  }

  /** A driver jar typed at the prompt is read through the datasource's own class loader */
  @Test
  void loadsDriverFromJarTypedAtPrompt() throws Exception {
    File jar = new File(CimProcess.postgresDriverJar());
    // The parent is the platform class loader, which cannot see the test class path, so the driver
    // class can only come from the jar through this loader.
    ClassLoader loader = new SessionContext.AddableFileClassLoader(new File[] {jar}, ClassLoader.getPlatformClassLoader());
    assertEquals(loader, Class.forName("org.postgresql.Driver", true, loader).getClassLoader());
  }

  static boolean reachable() {
    // Any failure, whether a missing driver, a refused login or no server at all, counts as not
    // reachable.
    try (Connection c = DriverManager.getConnection(CimProcess.PG_URL, "cim", "cimpass")) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  static String query(String pSql) throws Exception {
    try (Connection c = DriverManager.getConnection(CimProcess.PG_URL, "cim", "cimpass");
         ResultSet rs = c.createStatement().executeQuery(pSql)) {
      // First column of the first row, or null when the query returns no rows.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  static Set<String> tables() throws Exception {
    Set<String> tables = new HashSet<String>();
    try (Connection c = DriverManager.getConnection(CimProcess.PG_URL, "cim", "cimpass");
         ResultSet rs = c.getMetaData().getTables(null, "public", "%", new String[] {"TABLE"})) {
      while (rs.next())
        tables.add(rs.getString("TABLE_NAME"));
    }
    return tables;
  }
}
