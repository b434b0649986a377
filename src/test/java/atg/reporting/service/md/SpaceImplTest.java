/*
 * Creates a small sales table through plain JDBC. It then projects the table's space into a cube
 * with a year and month time dimension, a SKU dimension and two aggregated variables, keeping only
 * rows above 2.0. The assertions trace the five rows into member counts and cell values. A second
 * projection, whose variable is a bare property, must then fail when a cell is read. The same
 * method runs on in-memory HSQLDB and, when their URLs are set, on PostgreSQL and MariaDB.
 */
package atg.reporting.service.md;

import static org.junit.jupiter.api.Assertions.*;

import atg.md.Cube;
import atg.md.DimensionQuery;
import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.HierarchyQuery;
import atg.md.LevelIndex;
import atg.md.MDException;
import atg.md.MemberIndex;
import atg.md.Projection;
import atg.md.Space;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.io.PrintWriter;
import java.util.logging.Logger;
import javax.sql.DataSource;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A projection of a table's space against HSQLDB, PostgreSQL (GSA_TEST_POSTGRES_URL) and MariaDB
 * (GSA_TEST_MARIADB_URL): a dimension with a year and a month level and one of SKUs, the sum of
 * amounts and the count of lines of the rows above a given amount; a variable that is no
 * aggregate is refused when the cube is made.
 */
public class SpaceImplTest
{
  @Test
  public void hsqldb() throws Exception {
    // The in-memory database needs no setup; it is reached as user SA with an empty password.
    project(source("jdbc:hsqldb:mem:spaceimpltest", "SA", ""));
  }

  @Test
  public void postgres() throws Exception {
    String url = System.getenv("GSA_TEST_POSTGRES_URL");
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_POSTGRES_URL not set");
    project(source(url, env("GSA_TEST_POSTGRES_USER", "postgres"), env("GSA_TEST_POSTGRES_PASSWORD", "")));
  }

  @Test
  public void mariadb() throws Exception {
    String url = System.getenv("GSA_TEST_MARIADB_URL");
    Assumptions.assumeTrue(url != null && url.length() > 0, "GSA_TEST_MARIADB_URL not set");
    project(source(url, env("GSA_TEST_MARIADB_USER", "root"), env("GSA_TEST_MARIADB_PASSWORD", "")));
  }

  void project(DataSource pDataSource) throws Exception {
    // The table is rebuilt on every run, so an external database holds only these rows.
    try (Connection conn = pDataSource.getConnection(); Statement stmt = conn.createStatement()) {
      // DROP fails when the table does not exist yet, and that failure is ignored.
      try { stmt.executeUpdate("DROP TABLE md_test_sales"); } catch (Exception e) { }
      stmt.executeUpdate("CREATE TABLE md_test_sales (sku VARCHAR(20), amount DOUBLE PRECISION, sold TIMESTAMP)");
      PreparedStatement insert = conn.prepareStatement("INSERT INTO md_test_sales VALUES (?, ?, ?)");
      // Only the 2025-12-31 row falls in 2025, and only the 1.0 row is at or below the keep limit.
      Object[][] rows = { { "a", 10.0, "2026-01-05 10:00:00" }, { "a", 20.0, "2026-02-07 11:00:00" },
                          { "b", 5.0, "2026-02-08 12:00:00" }, { "b", 1.0, "2026-02-09 12:00:00" },
                          { "a", 40.0, "2025-12-31 09:00:00" } };
      for (Object[] row : rows) {
        insert.setString(1, (String) row[0]);
        insert.setDouble(2, (Double) row[1]);
        // Timestamp.valueOf reads the yyyy-mm-dd hh:mm:ss text in the JVM's time zone.
        insert.setTimestamp(3, Timestamp.valueOf((String) row[2]));
        insert.executeUpdate();
      }
    }
    DomainImpl domain = new DomainImpl();
    domain.setDataSource(pDataSource);
    Properties tables = new Properties();
    // The space name sales maps to the table created above.
    tables.setProperty("sales", "md_test_sales");
    domain.setTables(tables);
    Space space = domain.getSpace("sales", null);
    Projection projection = space.createProjection("salesByMonth");
    ExpressionBuilder b = projection.getExpressionBuilder();
    Expression sold = b.createPropertyExpression("sold");
    DimensionQuery time = projection.createDimensionQuery();
    HierarchyQuery months = time.createHierarchyQuery();
    // Level 0 of the calendar hierarchy holds years and level 1 holds months, both taken from the
    // sold column.
    months.addMemberQuery("year", months.createMemberQuery(b.createFunctionExpression(new Expression[] { sold }, ExpressionBuilder.FUNCTOR_DATE_YEAR)));
    months.addMemberQuery("month", months.createMemberQuery(b.createFunctionExpression(new Expression[] { sold }, ExpressionBuilder.FUNCTOR_DATE_MONTH)));
    time.addHierarchyQuery("calendar", months);
    projection.addDimensionQuery("time", time);
    DimensionQuery sku = projection.createDimensionQuery();
    HierarchyQuery skus = sku.createHierarchyQuery();
    skus.addMemberQuery("sku", skus.createMemberQuery(b.createPropertyExpression("sku")));
    sku.addHierarchyQuery("default", skus);
    projection.addDimensionQuery("sku", sku);
    Expression amount = b.createPropertyExpression("amount");
    projection.addVariableDefinition("total", projection.createVariableDefinition(b.createAggregateExpression(amount, ExpressionBuilder.AGGREGATE_SUM)));
    projection.addVariableDefinition("lines", projection.createVariableDefinition(b.createAggregateExpression(amount, ExpressionBuilder.AGGREGATE_COUNT)));
    // Rows are kept only when amount > 2.0, so the 1.0 row of sku b does not count.
    projection.setKeepExpression(b.createRelationalExpression(amount, b.createConstantExpression(Double.valueOf(2.0)), ExpressionBuilder.RELATION_GREATER_THAN));

    Cube cube = space.project(projection);
    // years 2025, 2026; months 1, 2, 12; skus a, b
    assertEquals(2, cube.getDimension("time").getHierarchy(0).getLevel(0).getNumMembers());
    assertEquals(3, cube.getDimension("time").getHierarchy(0).getLevel(1).getNumMembers());
    // Members are in ascending order, so member 1 of the year level is 2026.
    assertEquals(2026, ((Number) cube.getDimension("time").getHierarchy(0).getLevel(0).getMember(1).getValue()).intValue());
    // The arguments pick hierarchy, level and member: y2026 is year member 1, feb is month member
    // 1 of 1, 2 and 12, and a and bSku are sku members 0 and 1.
    MemberIndex y2026 = cube.getDimension(0).createMemberIndex(0, 0, 1);
    MemberIndex feb = cube.getDimension(0).createMemberIndex(0, 1, 1);
    MemberIndex a = cube.getDimension(1).createMemberIndex(0, 0, 0);
    MemberIndex bSku = cube.getDimension(1).createMemberIndex(0, 0, 1);
    // For 2026 and sku a, the January 10.0 and February 20.0 rows sum to 30; the 40.0 row is in
    // 2025.
    assertEquals(30.0, ((Number) cube.getVariable(new MemberIndex[] { y2026, a }, "total")).doubleValue(), 0.001);
    // For February and sku b, only the 5.0 row is kept.
    assertEquals(5.0, ((Number) cube.getVariable(new MemberIndex[] { feb, bSku }, "total")).doubleValue(), 0.001);
    // the 1.00 line is not kept
    assertEquals(1, ((Number) cube.getCell(new MemberIndex[] { feb, bSku }).getVariable("lines")).intValue());
    // This reads variable 0, total, over the month level and the sku level: outer entries follow
    // months, inner ones skus.
    Object[] totals = (Object[]) cube.getVariableArray(new LevelIndex[] { cube.getDimension(0).createLevelIndex(0, 1), cube.getDimension(1).createLevelIndex(0, 0) }, 0);
    // Month 1 with sku a holds only the 10.0 row.
    assertEquals(10.0, ((Number) ((Object[]) totals[0])[0]).doubleValue(), 0.001);
    // No row has month 1 with sku b, so the entry is null, not 0.
    assertNull(((Object[]) totals[0])[1]);

    Projection wrong = space.createProjection("wrong");
    // The variable is the bare sku property, with no aggregate around it.
    wrong.addVariableDefinition("sku", wrong.createVariableDefinition(wrong.getExpressionBuilder().createPropertyExpression("sku")));
    wrong.addDimensionQuery("time", time);
    Cube unaggregated = space.project(wrong);
    // project itself succeeds; the refusal comes when a cell is computed.
    MDException refused = assertThrows(MDException.class, () -> unaggregated.getCell(new MemberIndex[] { y2026 }));
    assertTrue(refused.getMessage().contains("outside of an aggregate"), refused.getMessage());
    space.close();
  }

  static String env(String pName, String pDefault) {
    String value = System.getenv(pName);
    // Unset and empty values both fall back to the default.
    return value == null || value.isEmpty() ? pDefault : value;
  }

  static DataSource source(String pURL, String pUser, String pPassword) {
    // Every getConnection opens a new connection through DriverManager; the logging, timeout and
    // wrapper methods do nothing.
    return new DataSource() {
      public Connection getConnection() throws java.sql.SQLException { return DriverManager.getConnection(pURL, pUser, pPassword); }
      public Connection getConnection(String u, String p) throws java.sql.SQLException { return DriverManager.getConnection(pURL, u, p); }
      public PrintWriter getLogWriter() { return null; }
      public void setLogWriter(PrintWriter out) { }
      public void setLoginTimeout(int seconds) { }
      public int getLoginTimeout() { return 0; }
      public Logger getParentLogger() { return Logger.getGlobal(); }
      public <T> T unwrap(Class<T> iface) { return null; }
      public boolean isWrapperFor(Class<?> iface) { return false; }
    };
  }
}
