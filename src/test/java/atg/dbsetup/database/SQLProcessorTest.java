/*
 * One shared script mixing comments, quoted semicolons, doubled quotes and a commit is split by
 * SQLProcessor, first as strings and then by running it on an in-memory HSQLDB and, when
 * configured, on PostgreSQL. MariaDB gets its own script split by MySQLSqlProcessor, since that
 * processor treats "--" differently. Every run reads the two rows back to prove no literal was
 * cut. The database tests drop their table before and after, so reruns start clean.
 */
package atg.dbsetup.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Splits an SQL script into statements and runs them on HSQLDB and, when GSA_TEST_POSTGRES_URL
 * or GSA_TEST_MARIADB_URL is set, on PostgreSQL or (split by MySQLSqlProcessor) on MariaDB; a ';' inside a string literal and a comment must not cut a statement.
 */
public class SQLProcessorTest {

  /**
   * A ';' and a "--" appear inside string literals, a comment follows a statement on the same
   * line, and the script ends with commit, covering each case that could cut or add a statement.
   */
  static final String SCRIPT =
      "-- dimension table\n"
    + "CREATE TABLE dbs_test_dim (id VARCHAR(40) NOT NULL, label VARCHAR(254), PRIMARY KEY (id));\n"
    + "INSERT INTO dbs_test_dim VALUES ('a', 'one;two'); -- a row\n"
    + "INSERT INTO dbs_test_dim VALUES ('b', 'it''s -- not a comment');\n"
    + "commit;\n";

  @Test
  public void splitsScript() {
    String[] statements = new SQLProcessor().processSQL(SCRIPT);
    // Three statements come back: comments are gone, each trailing ';' is stripped and commit is
    // dropped.
    assertArrayEquals(new String[] {
        "CREATE TABLE dbs_test_dim (id VARCHAR(40) NOT NULL, label VARCHAR(254), PRIMARY KEY (id))",
        "INSERT INTO dbs_test_dim VALUES ('a', 'one;two')",
        "INSERT INTO dbs_test_dim VALUES ('b', 'it''s -- not a comment')" }, statements);
    // the MySQL processor keeps a quoted ';' too and drops "commit"
    assertArrayEquals(new String[] { "INSERT INTO t VALUES ('one;two')", "DELETE FROM t" },
        new MySQLSqlProcessor().processSQL("-- rows\nINSERT INTO t VALUES ('one;two');\nDELETE FROM t;\ncommit;\n"));
  }

  @Test
  public void aScriptEndingInACommentKeepsNoPartOfIt() {
    String script = "DELETE FROM t;\n-- done";
    // All four processors drop the trailing comment; MSSQLSqlProcessor alone keeps the ';' on the
    // statement.
    assertArrayEquals(new String[] { "DELETE FROM t" }, new DB2SqlProcessor().processSQL(script));
    assertArrayEquals(new String[] { "DELETE FROM t;" }, new MSSQLSqlProcessor().processSQL(script));
    assertArrayEquals(new String[] { "DELETE FROM t" }, new MySQLSqlProcessor().processSQL(script));
    assertArrayEquals(new String[] { "DELETE FROM t" }, new OracleSqlProcessor().processSQL(script));
  }

  @Test
  public void runsOnHsqldb() throws Exception {
    // The in-memory database lives only while the connection is open.
    try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:dbsetuptest", "SA", "")) {
      runAndRead(c);
    }
  }

  @Test
  public void runsOnPostgres() throws Exception {
    String url = System.getenv("GSA_TEST_POSTGRES_URL");
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_POSTGRES_URL not set");
    try (Connection c = DriverManager.getConnection(url,
        System.getenv().getOrDefault("GSA_TEST_POSTGRES_USER", "postgres"),
        System.getenv().getOrDefault("GSA_TEST_POSTGRES_PASSWORD", ""))) {
      try (Statement s = c.createStatement()) {
        // A table left by an earlier failed run is removed so the script's CREATE succeeds.
        s.execute("DROP TABLE IF EXISTS dbs_test_dim");
      }
      try {
        runAndRead(c);
      } finally {
        try (Statement s = c.createStatement()) {
          s.execute("DROP TABLE dbs_test_dim");
        }
      }
    }
  }

  @Test
  public void runsOnMariaDB() throws Exception {
    String url = System.getenv("GSA_TEST_MARIADB_URL");
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_MARIADB_URL not set");
    try (Connection c = DriverManager.getConnection(url,
        System.getenv().getOrDefault("GSA_TEST_MARIADB_USER", "root"),
        System.getenv().getOrDefault("GSA_TEST_MARIADB_PASSWORD", ""))) {
      try (Statement s = c.createStatement()) {
        s.execute("DROP TABLE IF EXISTS dbs_test_dim");
      }
      try (Statement s = c.createStatement()) {
        // the MySQL processor drops every "--" comment up to the end of its line
        String script = "-- dimension table\n"
          + "CREATE TABLE dbs_test_dim (id VARCHAR(40) NOT NULL, label VARCHAR(254), PRIMARY KEY (id));\n"
          + "INSERT INTO dbs_test_dim VALUES ('a', 'one;two'); -- a row\n"
          + "INSERT INTO dbs_test_dim VALUES ('b', 'it''s; fine');\n"
          + "commit;\n";
        String[] statements = new MySQLSqlProcessor().processSQL(script);
        // Three statements: commit is dropped and the two comments do not form statements.
        assertEquals(3, statements.length);
        for (String sql : statements)
          s.execute(sql);
        ResultSet rs = s.executeQuery("SELECT id, label FROM dbs_test_dim ORDER BY id");
        rs.next();
        assertEquals("one;two", rs.getString(2));
        rs.next();
        assertEquals("it's; fine", rs.getString(2));
        // Only the two inserted rows exist.
        assertEquals(false, rs.next());
      } finally {
        try (Statement s = c.createStatement()) {
          s.execute("DROP TABLE IF EXISTS dbs_test_dim");
        }
      }
    }
  }

  /**
   * Shared by the HSQLDB and PostgreSQL tests; the caller owns the connection and, for PostgreSQL,
   * drops the table afterwards.
   */
  private void runAndRead(Connection pConnection) throws Exception {
    try (Statement s = pConnection.createStatement()) {
      for (String sql : new SQLProcessor().processSQL(SCRIPT))
        s.execute(sql);
      ResultSet rs = s.executeQuery("SELECT id, label FROM dbs_test_dim ORDER BY id");
      rs.next();
      assertEquals("one;two", rs.getString(2));
      rs.next();
      // The doubled quote reads back as one quote, and the "--" after it stayed in the value.
      assertEquals("it's -- not a comment", rs.getString(2));
      assertEquals(false, rs.next());
    }
  }
}
