/*
 * Immutable holder of one SQL fragment; toString yields the same text so it can be concatenated
 * directly.
 */
package atg.reporting.service.sql;

/**
 * A piece of SQL (an expression) ready to be put into a statement.
 */
public class PreparedExpression {

  public PreparedExpression(String pSQL) {
    mSQL = pSQL;
  }

  private String mSQL;

  /** @return the SQL text of the expression */
  public String getSQL() { return mSQL; }

  public String toString() { return mSQL; }
}
