/*
 * Holds the hierarchy queries of one dimension of a projection, by name and in the order they were
 * added, plus an optional keep expression. NamedList does the storage, refuses duplicate names,
 * and throws MDException for any unknown index or name on lookup or removal. The expression
 * builder passed in is handed to every hierarchy query created here, so all queries of one
 * projection share one builder.
 */
package atg.reporting.service.md;

import atg.md.DimensionQuery;
import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.HierarchyQuery;
import atg.md.MDException;
import java.io.Serializable;

/** A dimension of a projection: its hierarchy queries. */
public class DimensionQueryImpl implements DimensionQuery, Serializable {

  static final long serialVersionUID = 1L;

  NamedList mHierarchyQueries = new NamedList("hierarchy query");
  Expression mKeepExpression;
  ExpressionBuilder mExpressionBuilder;

  public DimensionQueryImpl(ExpressionBuilder pBuilder) {
    mExpressionBuilder = pBuilder;
  }

  public HierarchyQuery getHierarchyQuery(int pIndex) throws MDException { return (HierarchyQuery) mHierarchyQueries.get(pIndex); }

  public HierarchyQuery getHierarchyQuery(String pName) throws MDException { return (HierarchyQuery) mHierarchyQueries.get(pName); }

  public void addHierarchyQuery(String pName, HierarchyQuery pHierarchyQuery) throws MDException {
    mHierarchyQueries.add(pName, pHierarchyQuery);
  }

  public void removeHierarchyQuery(int pIndex) throws MDException { mHierarchyQueries.remove(pIndex); }

  public void removeHierarchyQuery(String pName) throws MDException { mHierarchyQueries.remove(pName); }

  public String[] getHierarchyNames() throws MDException { return mHierarchyQueries.names(); }

  public HierarchyQuery[] getHierarchyQueries() throws MDException {
    return (HierarchyQuery[]) mHierarchyQueries.values(new HierarchyQuery[0]);
  }

  /**
   * The new query is only created, not added; addHierarchyQuery gives it a name and makes it part
   * of this dimension, and then SpaceImpl.whereClause sees its keep expression.
   */
  public HierarchyQuery createHierarchyQuery() throws MDException { return new HierarchyQueryImpl(mExpressionBuilder); }

  public ExpressionBuilder getExpressionBuilder() throws MDException { return mExpressionBuilder; }

  public void setKeepExpression(Expression pKeepExpression) throws MDException { mKeepExpression = pKeepExpression; }

  public Expression getKeepExpression() throws MDException { return mKeepExpression; }
}
