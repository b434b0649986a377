/*
 * Runs repository queries for an item type as SQL against the root type's primary table, aliased
 * t0. Every executeQuery overload funnels into the four-argument form, which builds the WHERE
 * clause, selects the id columns, applies sorting and the index range while reading rows, and then
 * loads each item by id through the repository. executeCountQuery reuses the same WHERE clause
 * inside a COUNT. Parameter values gathered while building the clause travel in a shared SQL
 * context that is bound afterwards.
 */
package atg.adapter.gsa;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view over the items of one GSA item descriptor (and its sub-types). Queries run as one
 * SELECT of the matching ids on the primary table; the items are then loaded by id.
 */
public class GSAView implements RepositoryView
{
  GSAItemDescriptor mDescriptor;
  GSAQueryBuilder mQueryBuilder;

  GSAView(GSAItemDescriptor pDescriptor) {
    mDescriptor = pDescriptor;
    mQueryBuilder = new GSAQueryBuilder(this);
  }

  public String getViewName() {
    return mDescriptor.getItemDescriptorName();
  }

  public RepositoryItemDescriptor getItemDescriptor() {
    return mDescriptor;
  }

  public QueryBuilder getQueryBuilder() {
    return mQueryBuilder;
  }

  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
    return executeQuery(pQuery, 0, -1, null);
  }

  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex) throws RepositoryException {
    return executeQuery(pQuery, pStartIndex, -1, null);
  }

  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex) throws RepositoryException {
    return executeQuery(pQuery, pStartIndex, pEndIndex, null);
  }

  public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives) throws RepositoryException {
    return executeQuery(pQuery, 0, -1, pSortDirectives);
  }

  public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException {
    if (pOptions == null)
      return executeQuery(pQuery);
    return executeQuery(pQuery, pOptions.getStartIndex(), pOptions.getEndIndex(), pOptions.getSortDirectives());
  }

  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex, SortDirectives pSortDirectives)
    throws RepositoryException
  {
    // The context collects parameter values and types in the order their placeholders appear, so
    // binding must use this same context.
    GSAQuery.SQLContext ctx = new GSAQuery.SQLContext();
    // where() runs before the primary table is read because it throws a RepositoryException when
    // the type has no primary table, which stops the id-column loop from reaching a null table.
    String where = where(ctx, pQuery);
    GSATable primary = mDescriptor.getRootDescriptor().getPrimaryTable();
    StringBuilder sql = new StringBuilder("SELECT ");
    // Composite ids select every id column in order, so result columns 1 to n line up with the id
    // parts read back below.
    for (int i = 0; i < primary.mIdColumnNames.length; i++)
      sql.append(i > 0 ? ", " : "").append("t0.").append(primary.mIdColumnNames[i]);
    sql.append(" FROM ").append(primary.mName).append(" t0 WHERE ").append(where);
    if (pSortDirectives != null && pSortDirectives.getDirectiveCount() > 0) {
      sql.append(" ORDER BY ");
      SortDirective[] directives = pSortDirectives.getDirectives();
      for (int i = 0; i < directives.length; i++) {
        SortDirective d = directives[i];
        GSAPropertyDescriptor pd = GSAQuery.property(mDescriptor, d.getPropertyName());
        String col = GSAQuery.column("t0", mDescriptor, pd);
        // Case-insensitive sorting lowers only string columns; other types sort by their stored
        // values.
        if (!d.isCaseSensitive() && pd.getDataType() == GSAPropertyDescriptor.STRING)
          col = "LOWER(" + col + ")";
        sql.append(i > 0 ? ", " : "").append(col).append(d.getDirection() == SortDirective.DIR_DESCENDING ? " DESC" : " ASC");
      }
    }
    List<String> ids = new ArrayList<String>();
    GSARepository repository = mDescriptor.getGSARepository();
    Connection c = repository.getConnection();
    try {
      PreparedStatement ps = c.prepareStatement(sql.toString());
      try {
        GSARepository.bind(ps, ctx.mValues, ctx.mTypes);
        // Rows before the start index are still fetched and then skipped, so the cap is the end
        // index itself; start 10 and end 20 fetch at most 20 rows and keep rows 10 to 19.
        if (pEndIndex >= 0)
          ps.setMaxRows(pEndIndex);
        ResultSet rs = ps.executeQuery();
        int index = 0;
        while (rs.next()) {
          if (pEndIndex >= 0 && index >= pEndIndex)
            break;
          // index counts every row read, so the first pStartIndex rows are dropped; with start 2,
          // rows 0 and 1 are skipped.
          if (index++ < pStartIndex)
            continue;
          StringBuilder id = new StringBuilder();
          for (int i = 0; i < primary.mIdColumnNames.length; i++)
            id.append(i > 0 ? mDescriptor.getIdSeparator() : "").append(rs.getString(i + 1));
          ids.add(id.toString());
        }
        rs.close();
      }
      finally {
        ps.close();
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Query " + pQuery + " on " + getViewName() + " failed: " + exc.getMessage(), exc);
    }
    finally {
      // The connection goes back to the repository whether the query succeeded or threw.
      repository.releaseConnection(c);
    }
    if (repository.isLoggingDebug())
      repository.logDebug("query " + pQuery + " on " + getViewName() + ": " + sql + " " + ctx.mValues + " -> " + ids);
    // No matching rows gives null rather than an empty array, so callers must check for null.
    if (ids.isEmpty())
      return null;
    List<RepositoryItem> items = new ArrayList<RepositoryItem>();
    for (String id : ids) {
      RepositoryItem item = repository.loadItem(mDescriptor, id);
      // Ids whose item cannot be loaded are dropped, so the array may be shorter than the id list,
      // or null if none load.
      if (item != null)
        items.add(item);
    }
    return items.isEmpty() ? null : items.toArray(new RepositoryItem[items.size()]);
  }

  public int executeCountQuery(Query pQuery) throws RepositoryException {
    GSAQuery.SQLContext ctx = new GSAQuery.SQLContext();
    String where = where(ctx, pQuery);
    GSATable primary = mDescriptor.getRootDescriptor().getPrimaryTable();
    String sql = "SELECT COUNT(*) FROM " + primary.mName + " t0 WHERE " + where;
    GSARepository repository = mDescriptor.getGSARepository();
    Connection c = repository.getConnection();
    try {
      PreparedStatement ps = c.prepareStatement(sql);
      try {
        GSARepository.bind(ps, ctx.mValues, ctx.mTypes);
        ResultSet rs = ps.executeQuery();
        // COUNT(*) always yields exactly one row, so the result of next() is not checked.
        rs.next();
        int count = rs.getInt(1);
        rs.close();
        return count;
      }
      finally {
        ps.close();
      }
    }
    catch (SQLException exc) {
      throw new RepositoryException("Count query " + pQuery + " on " + getViewName() + " failed: " + exc.getMessage(), exc);
    }
    finally {
      repository.releaseConnection(c);
    }
  }

  /** The condition of the query, limited to the items of this view's type tree. */
  String where(GSAQuery.SQLContext pContext, Query pQuery) throws RepositoryException {
    if (mDescriptor.getRootDescriptor().getPrimaryTable() == null)
      throw new RepositoryException("Items of " + getViewName() + " have no tables and cannot be queried");
    // Property columns are named through alias t0, which both callers give to the primary table.
    String where = GSAQueryBuilder.query(pQuery).toSQL(pContext, "t0", mDescriptor);
    GSAItemDescriptor root = mDescriptor.getRootDescriptor();
    // Only a sub-type view gets a type filter; the root's own view returns items of every type.
    if (root != mDescriptor && root.mSubTypePropertyName != null) {
      GSAPropertyDescriptor typeProp = root.getGSAPropertyDescriptor(root.mSubTypePropertyName);
      StringBuilder in = new StringBuilder();
      // Each type in the tree adds its sub-type value as a bound parameter in stored form; types
      // without a value add nothing.
      for (GSAItemDescriptor d : mDescriptor.getTypeTree()) {
        if (d.mSubTypeValue == null)
          continue;
        in.append(in.length() > 0 ? ", " : "")
          .append(pContext.param(GSARepository.toStored(typeProp, typeProp.getDataType(), d.mSubTypeValue), GSAQuery.bindType(root, typeProp)));
      }
      // If no type has a value, the query stays unfiltered; values 1 and 2 give "(cond) AND t0.col
      // IN (?, ?)".
      if (in.length() > 0)
        where = "(" + where + ") AND " + GSAQuery.column("t0", root, typeProp) + " IN (" + in + ")";
    }
    return where;
  }

  public String toString() {
    return "view " + getViewName();
  }
}
