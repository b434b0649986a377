/*
 * The shared warehouse repository is cloned onto a real PostgreSQL or MariaDB database given by
 * environment variables; tests whose URL is unset are skipped. cloneAndStore first clears and
 * seeds the target with a setup script split by the vendor's processor, then clones and writes one
 * item through the clone. It then reads the rows back over plain JDBC and checks that the item did
 * not land in the original repository. The refused-login test uses a wrong password and expects
 * cloning to fail.
 */
package atg.dbsetup.database;

import static org.junit.jupiter.api.Assertions.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepositoryItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The warehouse repository cloned onto PostgreSQL (GSA_TEST_POSTGRES_URL) and MariaDB
 * (GSA_TEST_MARIADB_URL, with GSA_TEST_MARIADB_USER/_PASSWORD): the clone is registered beside
 * the original under the suffixed name, creates its tables in the other database and stores its
 * items there; a setup script split by the vendor's SQL processor runs there too. A clone whose
 * database refuses the login does not start.
 */
public class RepositoryClonerTest
{
  /**
   * Both fields are set once before all tests and shared by them; the clones register beside the
   * original in the same Nucleus.
   */
  static Nucleus sNucleus;
  static GSARepository sWarehouse;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sWarehouse = (GSARepository) sNucleus.resolveName("/atg/reporting/datawarehouse/WarehouseRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static String env(String pName, String pDefault) {
    String value = System.getenv(pName);
    // An empty variable counts as unset, so the default is used.
    return (value == null || value.length() == 0) ? pDefault : value;
  }

  static DataSource postgres(String pUser) {
    String url = env("GSA_TEST_POSTGRES_URL", null);
    // assumeTrue makes an unset URL skip the test instead of failing it.
    Assumptions.assumeTrue(url != null, "GSA_TEST_POSTGRES_URL not set");
    org.postgresql.ds.PGSimpleDataSource ds = new org.postgresql.ds.PGSimpleDataSource();
    ds.setUrl(url);
    ds.setUser(pUser);
    ds.setPassword(env("GSA_TEST_POSTGRES_PASSWORD", ""));
    return ds;
  }

  /**
   * The password is a parameter so refusedLoginDoesNotStart can pass a wrong one while the other
   * settings come from the environment.
   */
  static DataSource mariadb(String pPassword) throws Exception {
    String url = env("GSA_TEST_MARIADB_URL", null);
    Assumptions.assumeTrue(url != null, "GSA_TEST_MARIADB_URL not set");
    org.mariadb.jdbc.MariaDbDataSource ds = new org.mariadb.jdbc.MariaDbDataSource(url);
    ds.setUser(env("GSA_TEST_MARIADB_USER", "root"));
    ds.setPassword(pPassword);
    return ds;
  }

  void cloneAndStore(DataSource pDataSource, String pSuffix, String pSetupScript, SQLProcessor pProcessor)
    throws Exception {
    // Both tables are dropped first so rows or tables left by an earlier run neither break the
    // script's CREATE nor add rows to the one-row check below.
    try (Connection c = pDataSource.getConnection(); Statement s = c.createStatement()) {
      s.execute("DROP TABLE IF EXISTS arf_line_item");
      s.execute("DROP TABLE IF EXISTS dbs_clone_note");
      // The script's literal 'a;b' must stay inside one statement; the single row read back below
      // proves it did.
      for (String sql : pProcessor.processSQL(pSetupScript))
        s.execute(sql);
    }
    GSARepository clone = RepositoryCloner.cloneRepository(pDataSource, pSuffix, sWarehouse);
    // The clone is reachable at the original's path plus the suffix, and as the very same instance
    // that cloneRepository returned.
    assertSame(clone, sNucleus.resolveName("/atg/reporting/datawarehouse/WarehouseRepository" + pSuffix));
    MutableRepositoryItem line = clone.createItem("line-" + pSuffix, "lineItem");
    line.setPropertyValue("skuId", "sku10001");
    line.setPropertyValue("quantity", Integer.valueOf(2));
    line.setPropertyValue("amount", Double.valueOf(50.0));
    clone.addItem(line);

    try (Connection c = pDataSource.getConnection(); Statement s = c.createStatement()) {
      ResultSet rs = s.executeQuery("SELECT sku_id, quantity, amount FROM arf_line_item");
      assertTrue(rs.next());
      assertEquals("sku10001", rs.getString(1));
      assertEquals(2, rs.getInt(2));
      assertEquals(50.0, rs.getDouble(3), 0.001);
      // Exactly one row shows the clone wrote only this item into the new table.
      assertFalse(rs.next());
      rs = s.executeQuery("SELECT note FROM dbs_clone_note");
      assertTrue(rs.next());
      assertEquals("a;b", rs.getString(1));
      // The tables are dropped so the database is left as it was found.
      s.execute("DROP TABLE arf_line_item");
      s.execute("DROP TABLE dbs_clone_note");
    }
    // The original repository has no item under this id, so the write went only to the clone's
    // database.
    assertNull(sWarehouse.getItem("line-" + pSuffix, "lineItem"));
  }

  @Test
  public void clonesOntoPostgres() throws Exception {
    cloneAndStore(postgres(env("GSA_TEST_POSTGRES_USER", "postgres")), "_pg",
      "CREATE TABLE dbs_clone_note (note VARCHAR(40));\nINSERT INTO dbs_clone_note VALUES ('a;b');\ncommit;\n",
      new SQLProcessor());
  }

  @Test
  public void clonesOntoMariaDB() throws Exception {
    // The MariaDB script starts with a "--" comment line that its processor must drop.
    cloneAndStore(mariadb(env("GSA_TEST_MARIADB_PASSWORD", "")), "_maria",
      "-- notes\nCREATE TABLE dbs_clone_note (note VARCHAR(40));\nINSERT INTO dbs_clone_note VALUES ('a;b');\ncommit;\n",
      new MySQLSqlProcessor());
  }

  @Test
  public void refusedLoginDoesNotStart() throws Exception {
    DataSource refused = mariadb("not-the-password");
    // The login fails, and the clone must fail to start with a ServiceException rather than be
    // registered.
    assertThrows(ServiceException.class, () -> RepositoryCloner.cloneRepository(refused, "_refused", sWarehouse));
  }
}
