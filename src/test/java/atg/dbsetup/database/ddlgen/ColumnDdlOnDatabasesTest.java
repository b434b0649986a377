/*
 * Columns go through three steps in order: validation for the vendor, conversion by
 * WidthColumnConverter, and a CREATE TABLE on the real database. Because validation runs first, a
 * column too wide for mysql throws ValidationException before any SQL is sent. The tests then show
 * that MariaDB refuses that column itself, and that PostgreSQL accepts it at full width. Each test
 * drops ddl_test before and after, and skips when its database URL is unset.
 */
package atg.dbsetup.database.ddlgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.dbsetup.database.ColumnInfo;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Column definitions are validated for the database's vendor (mysql holds a varchar of at most
 * 16383 characters, other vendors fall back to the generic 10485760), converted to the vendor's
 * type (WidthColumnConverter) and created on PostgreSQL (GSA_TEST_POSTGRES_URL) and MariaDB
 * (GSA_TEST_MARIADB_URL); a column that MariaDB would refuse is refused before it reaches it.
 */
public class ColumnDdlOnDatabasesTest {

  /**
   * No validator is registered for "postgresql", so that vendor falls back to the generic limit of
   * 10485760, while "mysql" is held to 16383.
   */
  static ColumnValidatorImpl validator() {
    ColumnValidatorImpl validator = new ColumnValidatorImpl();
    validator.addColumnInfoValidator("generic", "varchar", ColumnValidatorImplTest.maxWidth(10485760));
    validator.addColumnInfoValidator("mysql", "varchar", ColumnValidatorImplTest.maxWidth(16383));
    return validator;
  }

  static final ColumnInfo ID = new ColumnInfo("id", "varchar", BigInteger.valueOf(40), null);
  static final ColumnInfo LABEL = new ColumnInfo("label", "varchar", BigInteger.valueOf(254), null);
  /**
   * A width of 20000 lies between the two limits, so this column passes for postgresql and fails
   * for mysql.
   */
  static final ColumnInfo NOTES = new ColumnInfo("notes", "varchar", BigInteger.valueOf(20000), null);

  /** Validates pColumns for pVendor, converts them and creates the table ddl_test with them */
  static void createTable(Connection pConnection, String pVendor, ColumnInfo[] pColumns) throws Exception {
    // Validation runs before any DDL is built, so a refused column never reaches the database.
    validator().validateColumnInfos(pVendor, pColumns);
    WidthColumnConverter converter = new WidthColumnConverter("varchar", true, BigInteger.ONE, BigInteger.valueOf(10485760));
    StringBuilder ddl = new StringBuilder("CREATE TABLE ddl_test (");
    for (int i = 0; i < pColumns.length; i++)
      ddl.append(i == 0 ? "" : ", ").append(converter.convertColumnInfo(pColumns[i], false));
    ddl.append(")");
    try (Statement s = pConnection.createStatement()) {
      s.execute(ddl.toString());
    }
  }

  static int width(Connection pConnection, String pColumn) throws SQLException {
    try (ResultSet rs = pConnection.getMetaData().getColumns(pConnection.getCatalog(), null, "ddl_test", pColumn)) {
      assertTrue(rs.next(), pColumn);
      // COLUMN_SIZE gives the declared width, so a varchar(20000) column reads back as 20000.
      return rs.getInt("COLUMN_SIZE");
    }
  }

  static Connection connect(String pPrefix, String pUser) throws SQLException {
    String url = System.getenv(pPrefix + "_URL");
    // An unset or empty URL skips the test; user and password fall back to the given user and an
    // empty password.
    Assumptions.assumeTrue(url != null && url.length() > 0, pPrefix + "_URL not set");
    return DriverManager.getConnection(url, System.getenv().getOrDefault(pPrefix + "_USER", pUser),
                                       System.getenv().getOrDefault(pPrefix + "_PASSWORD", ""));
  }

  static void drop(Connection pConnection) throws SQLException {
    try (Statement s = pConnection.createStatement()) {
      s.execute("DROP TABLE IF EXISTS ddl_test");
    }
  }

  @Test
  public void createsValidatedColumnsOnPostgres() throws Exception {
    try (Connection c = connect("GSA_TEST_POSTGRES", "postgres")) {
      drop(c);
      try {
        createTable(c, "postgresql", new ColumnInfo[] { ID, LABEL, NOTES });
        // The 20000-wide notes column passed the generic validator and was created at full width.
        assertEquals(20000, width(c, "notes"));
      }
      finally {
        drop(c);
      }
    }
  }

  @Test
  public void refusesTooWideColumnForMariaDB() throws Exception {
    try (Connection c = connect("GSA_TEST_MARIADB", "root")) {
      drop(c);
      try {
        ValidationException refused = assertThrows(ValidationException.class,
          () -> createTable(c, "mysql", new ColumnInfo[] { ID, LABEL, NOTES }));
        // The refusal names the offending column.
        assertTrue(refused.getMessage().contains("notes"), refused.getMessage());
        // the database itself refuses such a column in a utf8mb4 table
        try (Statement s = c.createStatement()) {
          assertThrows(SQLException.class,
            () -> s.execute("CREATE TABLE ddl_test (notes varchar(20000)) CHARACTER SET utf8mb4"));
        }
        // ddl_test is dropped again so the CREATE below starts without the table.
        drop(c);
        // Without notes every column is within 16383, so the mysql table is created and label
        // keeps width 254.
        createTable(c, "mysql", new ColumnInfo[] { ID, LABEL });
        assertEquals(254, width(c, "label"));
      }
      finally {
        drop(c);
      }
    }
  }
}
