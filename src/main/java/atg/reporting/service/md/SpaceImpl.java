/*
 * Turns a projection over one table into SQL and runs it through the data source. whereClause
 * gathers the keep expressions of the projection and all its queries, and toSQL writes each
 * expression tree recursively. Constants are replaced by ? and collected in order into a parameter
 * list. Aggregates are written as references to columns a0, a1 and so on of an inner query, and
 * their arguments are collected for the caller. query binds the parameters and returns each row as
 * an Object[]; createProjection, project and query throw once close has been called.
 */
package atg.reporting.service.md;

import atg.md.Cube;
import atg.md.DimensionQuery;
import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.HierarchyQuery;
import atg.md.MDException;
import atg.md.MemberQuery;
import atg.md.Projection;
import atg.md.Space;
import atg.md.SpaceMetaData;
import atg.md.TimestampIntervalExpression;
import atg.md.VariableDefinition;
import atg.reporting.service.sql.AdapterException;
import atg.reporting.service.sql.FunctionAdapter;
import atg.reporting.service.sql.FunctionAdapterImpl;
import atg.reporting.service.sql.PreparedExpression;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;

/**
 * A space over one table of a database (a fact table of the data warehouse): the properties of
 * its expressions are the table's columns. A projection becomes a cube whose members are the
 * distinct values of the member queries and whose cells hold the projection's variables,
 * computed by the database grouped by the members.
 */
public class SpaceImpl implements Space {

  String mName;
  DataSource mDataSource;
  Table mTable;
  FunctionAdapter mFunctionAdapter;
  SpaceMetaDataImpl mSpaceMetaData;
  /**
   * Set by close and never reset; checkOpen reads it.
   */
  boolean mClosed = false;

  public SpaceImpl(String pName, DataSource pDataSource, Table pTable, FunctionAdapter pFunctionAdapter, Map pAttributes) {
    mName = pName;
    mDataSource = pDataSource;
    mTable = pTable;
    // With no adapter for the database, FunctionAdapterImpl is used, and it is this adapter that
    // writes the timestamp difference in functionSQL.
    mFunctionAdapter = pFunctionAdapter == null ? new FunctionAdapterImpl() : pFunctionAdapter;
    mSpaceMetaData = new SpaceMetaDataImpl(null, null, pAttributes);
  }

  public String getName() throws MDException { return mName; }

  public Table getTable() { return mTable; }

  public Projection createProjection(String pProjectionName) throws MDException {
    checkOpen();
    return new ProjectionImpl(pProjectionName);
  }

  public Cube project(Projection pProjection) throws MDException {
    checkOpen();
    return new CubeImpl(this, pProjection);
  }

  /**
   * This only sets a flag: nothing is released, and later calls that check it throw MDException.
   */
  public void close() throws MDException { mClosed = true; }

  public SpaceMetaData getSpaceMetaData() throws MDException { return mSpaceMetaData; }

  void checkOpen() throws MDException {
    if (mClosed)
      throw new MDException("Space " + mName + " is closed");
  }

  //-------------------------------------
  // SQL

  /** The rows kept by the projection: its keep expressions and those of all its queries, and-ed. */
  String whereClause(Projection pProjection, List pParams) throws MDException {
    // Collection order is the projection first, then for each dimension its own keep, each
    // hierarchy's keep and each level's keep, depth first; parameters are bound in this same
    // order.
    List keeps = new ArrayList();
    keeps.add(pProjection.getKeepExpression());
    DimensionQuery[] dims = pProjection.getDimensionQueries();
    for (int d = 0; d < dims.length; d++) {
      keeps.add(dims[d].getKeepExpression());
      HierarchyQuery[] hiers = dims[d].getHierarchyQueries();
      for (int h = 0; h < hiers.length; h++) {
        keeps.add(hiers[h].getKeepExpression());
        MemberQuery[] mbrs = hiers[h].getMemberQueries();
        for (int m = 0; m < mbrs.length; m++)
          keeps.add(mbrs[m].getKeepExpression());
      }
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < keeps.size(); i++) {
      Expression keep = (Expression) keeps.get(i);
      // Unset keep expressions are skipped, so a projection with none yields an empty string
      // rather than a bare WHERE.
      if (keep == null)
        continue;
      // Keeps are written with pAggregates null, so an aggregate inside a keep throws; two keeps x
      // and y give " WHERE (x) AND (y)".
      sb.append(sb.length() == 0 ? " WHERE (" : " AND (").append(toSQL(keep, pParams, null)).append(')');
    }
    return sb.toString();
  }

  /**
   * The SQL of an expression; constants become parameters. With pAggregates null, aggregates are
   * refused; else each aggregate's argument is added to pAggregates and the aggregate refers to
   * it as column a<i> of the inner query.
   */
  String toSQL(Expression pExpression, List pParams, List pAggregates) throws MDException {
    // Relations write both sides in brackets; for example, region equal to the constant west gives
    // (region) = (?) and appends west to pParams.
    if (pExpression instanceof RelationExpression) {
      RelationExpression rel = (RelationExpression) pExpression;
      return "(" + toSQL(rel.getTerm(0), pParams, pAggregates) + ") "
        + relationOperator(((Number) rel.getValue()).intValue()) + " ("
        + toSQL(rel.getTerm(1), pParams, pAggregates) + ")";
    }
    // Interval values are written as JDBC interval names by intervalName, for use inside the
    // timestamp functions.
    if (pExpression instanceof TimestampIntervalExpression)
      return intervalName(((Number) pExpression.getValue()).intValue());
    if (!(pExpression instanceof OperatorExpression))
      throw new MDException("Unsupported expression: " + pExpression);
    OperatorExpression exp = (OperatorExpression) pExpression;
    switch (exp.getKind()) {
      case OperatorExpression.PROPERTY:
        // With an aggregate list present, properties may appear only inside an aggregate's
        // argument, which is collected rather than written; a bare property throws.
        if (pAggregates != null)
          throw new MDException("Property " + exp.getValue() + " is used outside of an aggregate");
        return (String) exp.getValue();
      case OperatorExpression.CONSTANT:
        // Values are appended in the order toSQL meets them, left to right, which matches the
        // order of the ? marks in the text.
        pParams.add(exp.getValue());
        return "?";
      case OperatorExpression.NOT:
        return "NOT (" + toSQL(exp.getTerm(0), pParams, pAggregates) + ")";
      case OperatorExpression.LOGICAL:
        // Any code other than LOGICAL_AND writes OR; ExpressionBuilderImpl only creates these two
        // codes.
        return "(" + toSQL(exp.getTerm(0), pParams, pAggregates) + ") "
          + (((Number) exp.getValue()).intValue() == ExpressionBuilder.LOGICAL_AND ? "AND" : "OR")
          + " (" + toSQL(exp.getTerm(1), pParams, pAggregates) + ")";
      case OperatorExpression.AGGREGATE: {
        if (pAggregates == null)
          throw new MDException("Aggregate " + exp + " is used where no aggregate is allowed");
        // Column numbers follow the list size: the first aggregate, SUM over price, writes SUM(a0)
        // and adds price at index 0, and the next aggregate writes a1.
        String column = "a" + pAggregates.size();
        pAggregates.add(exp.getTerm(0));
        return aggregateName(((Number) exp.getValue()).intValue()) + "(" + column + ")";
      }
      default:
        return functionSQL(exp, pParams, pAggregates);
    }
  }

  String functionSQL(OperatorExpression pExpression, List pParams, List pAggregates) throws MDException {
    // All arguments are written first, so an error inside an argument surfaces before an
    // unsupported code does, and their parameters come before any later ones.
    int op = ((Number) pExpression.getValue()).intValue();
    String[] args = new String[pExpression.getNumTerms()];
    for (int i = 0; i < args.length; i++)
      args[i] = toSQL(pExpression.getTerm(i), pParams, pAggregates);
    switch (op) {
      case ExpressionBuilder.FUNCTOR_ADD: return binary(args, "+");
      case ExpressionBuilder.FUNCTOR_SUB: return binary(args, "-");
      case ExpressionBuilder.FUNCTOR_MUL: return binary(args, "*");
      case ExpressionBuilder.FUNCTOR_DIV: return binary(args, "/");
      case ExpressionBuilder.FUNCTOR_NUM_MOD: return call("MOD", args, 2);
      case ExpressionBuilder.FUNCTOR_NUM_ABS: return call("ABS", args, 1);
      case ExpressionBuilder.FUNCTOR_NUM_FLOOR: return call("FLOOR", args, 1);
      case ExpressionBuilder.FUNCTOR_NUM_CEIL: return call("CEILING", args, 1);
      case ExpressionBuilder.FUNCTOR_NUM_ROUND: return call("ROUND", args, 1);
      case ExpressionBuilder.FUNCTOR_NUM_TRUNC: return call("TRUNC", args, 1);
      case ExpressionBuilder.FUNCTOR_NUM_POW: return call("POWER", args, 2);
      case ExpressionBuilder.FUNCTOR_NUM_SQRT: return call("SQRT", args, 1);
      case ExpressionBuilder.FUNCTOR_STR_CONCAT: return call("CONCAT", args, 2);
      case ExpressionBuilder.FUNCTOR_STR_LEN: return call("CHAR_LENGTH", args, 1);
      // Two or three arguments are accepted; with any other count the check expects 3, so four
      // arguments throw Expected 3 arguments, got 4.
      case ExpressionBuilder.FUNCTOR_STR_SUBSTR: return call("SUBSTRING", args, args.length == 2 ? 2 : 3);
      case ExpressionBuilder.FUNCTOR_STR_LCASE: return call("LOWER", args, 1);
      case ExpressionBuilder.FUNCTOR_STR_UCASE: return call("UPPER", args, 1);
      case ExpressionBuilder.FUNCTOR_STR_LTRIM: return call("LTRIM", args, 1);
      case ExpressionBuilder.FUNCTOR_STR_RTRIM: return call("RTRIM", args, 1);
      case ExpressionBuilder.FUNCTOR_DATE_YEAR: return extract("YEAR", args);
      case ExpressionBuilder.FUNCTOR_DATE_QTR: return extract("QUARTER", args);
      case ExpressionBuilder.FUNCTOR_DATE_MONTH: return extract("MONTH", args);
      case ExpressionBuilder.FUNCTOR_DATE_WEEK: return extract("WEEK", args);
      case ExpressionBuilder.FUNCTOR_DATE_DAY: return extract("DAY", args);
      case ExpressionBuilder.FUNCTOR_TIME_HOUR: return extract("HOUR", args);
      case ExpressionBuilder.FUNCTOR_TIME_MIN: return extract("MINUTE", args);
      case ExpressionBuilder.FUNCTOR_TIME_SEC: return extract("SECOND", args);
      case ExpressionBuilder.FUNCTOR_TS_ADD:
        checkArgs(args, 3);
        // Written as the JDBC escape, which the driver translates; the argument order is kept as
        // given.
        return "{fn TIMESTAMPADD(" + args[0] + ", " + args[1] + ", " + args[2] + ")}";
      case ExpressionBuilder.FUNCTOR_TS_DIFF: {
        checkArgs(args, 3);
        // The argument SQL is wrapped for the function adapter, which writes the database-specific
        // form; a database the adapter cannot handle surfaces as MDException.
        PreparedExpression[] prepared = new PreparedExpression[3];
        for (int i = 0; i < 3; i++)
          prepared[i] = new PreparedExpression(args[i]);
        try {
          return mFunctionAdapter.getFunctionExpression(FunctionAdapterImpl.TIMESTAMPDIFF, prepared).getSQL();
        }
        catch (AdapterException exc) {
          throw new MDException("The timestamp difference cannot be written for this database", exc);
        }
      }
      default:
        throw new MDException("Unsupported function: " + op);
    }
  }

  static void checkArgs(String[] pArgs, int pCount) throws MDException {
    if (pArgs.length != pCount)
      throw new MDException("Expected " + pCount + " arguments, got " + pArgs.length);
  }

  static String binary(String[] pArgs, String pOp) throws MDException {
    checkArgs(pArgs, 2);
    // Each operand is bracketed so that nested terms keep their grouping: adding a and a constant
    // gives (a) + (?).
    return "(" + pArgs[0] + ") " + pOp + " (" + pArgs[1] + ")";
  }

  /**
   * Writes name(arg, ...) after checking the exact argument count; for example, ABS over x gives
   * ABS(x).
   */
  static String call(String pName, String[] pArgs, int pCount) throws MDException {
    checkArgs(pArgs, pCount);
    StringBuffer sb = new StringBuffer(pName).append('(');
    for (int i = 0; i < pArgs.length; i++)
      sb.append(i == 0 ? "" : ", ").append(pArgs[i]);
    return sb.append(')').toString();
  }

  static String extract(String pField, String[] pArgs) throws MDException {
    checkArgs(pArgs, 1);
    // Dates and times use the standard EXTRACT form, for example EXTRACT(YEAR FROM created).
    return "EXTRACT(" + pField + " FROM " + pArgs[0] + ")";
  }

  static String relationOperator(int pOp) throws MDException {
    switch (pOp) {
      case ExpressionBuilder.RELATION_EQUAL: return "=";
      case ExpressionBuilder.RELATION_NOT_EQUAL: return "<>";
      case ExpressionBuilder.RELATION_LESS_THAN: return "<";
      case ExpressionBuilder.RELATION_GREATER_THAN: return ">";
      case ExpressionBuilder.RELATION_LESS_THAN_EQUAL: return "<=";
      case ExpressionBuilder.RELATION_GREATER_THAN_EQUAL: return ">=";
      default: throw new MDException("Invalid relational operator: " + pOp);
    }
  }

  static String aggregateName(int pOp) throws MDException {
    switch (pOp) {
      case ExpressionBuilder.AGGREGATE_COUNT: return "COUNT";
      case ExpressionBuilder.AGGREGATE_SUM: return "SUM";
      case ExpressionBuilder.AGGREGATE_AVG: return "AVG";
      case ExpressionBuilder.AGGREGATE_MIN: return "MIN";
      case ExpressionBuilder.AGGREGATE_MAX: return "MAX";
      default: throw new MDException("Invalid aggregate operator: " + pOp);
    }
  }

  static String intervalName(int pInterval) throws MDException {
    // Slot 0 is empty so that codes map straight to indexes: 5 gives SQL_TSI_DAY, while 0 or 10
    // throw.
    String[] names = { null, "FRAC_SECOND", "SECOND", "MINUTE", "HOUR", "DAY", "WEEK", "MONTH", "QUARTER", "YEAR" };
    if (pInterval < 1 || pInterval >= names.length)
      throw new MDException("Invalid timestamp interval: " + pInterval);
    return "SQL_TSI_" + names[pInterval];
  }

  /** Runs a query; each row is an Object[] of its columns. */
  List query(String pSQL, List pParams) throws MDException {
    // A closed space refuses queries before any connection is taken.
    checkOpen();
    List rows = new ArrayList();
    Connection conn = null;
    try {
      conn = mDataSource.getConnection();
      PreparedStatement stmt = conn.prepareStatement(pSQL);
      try {
        for (int i = 0; i < pParams.size(); i++)
          stmt.setObject(i + 1, pParams.get(i));
        ResultSet rs = stmt.executeQuery();
        // Every row array has the column count of the result, holding values as the driver returns
        // them.
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next()) {
          Object[] row = new Object[columns];
          for (int i = 0; i < columns; i++)
            row[i] = rs.getObject(i + 1);
          rows.add(row);
        }
      }
      finally {
        // The statement is closed even when binding or reading fails, before the connection's own
        // finally runs.
        stmt.close();
      }
    }
    catch (SQLException exc) {
      // The SQL text is kept in the message; the parameter values are not.
      throw new MDException("Query of space " + mName + " failed: " + pSQL, exc);
    }
    finally {
      if (conn != null) {
        // A failure while closing is ignored so it cannot hide the query's result or its first
        // exception.
        try { conn.close(); } catch (SQLException exc) { }
      }
    }
    return rows;
  }
}
