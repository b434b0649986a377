/*
 * Collects what a projection asks of a space: named dimension queries, named variable definitions
 * and an optional keep expression on rows. It creates the single ExpressionBuilderImpl that each
 * dimension query receives and passes on to its hierarchy and member queries. Create methods only
 * construct objects; an object joins the projection when it is added under a name. Both named
 * lists refuse duplicate or null names and throw MDException for an unknown index or name.
 */
package atg.reporting.service.md;

import atg.md.DimensionQuery;
import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.MDException;
import atg.md.Projection;
import atg.md.VariableDefinition;
import java.io.Serializable;

/** A projection of a space: its dimension queries, its variables and the rows it keeps. */
public class ProjectionImpl implements Projection, Serializable {

  static final long serialVersionUID = 1L;

  String mName;
  NamedList mDimensionQueries = new NamedList("dimension query");
  NamedList mVariableDefinitions = new NamedList("variable");
  Expression mKeepExpression;
  ExpressionBuilder mExpressionBuilder = new ExpressionBuilderImpl();

  /**
   * The name is stored as given, null included; SpaceImpl.createProjection passes the caller's
   * name straight through.
   */
  public ProjectionImpl(String pName) {
    mName = pName;
  }

  public String getName() throws MDException { return mName; }

  public DimensionQuery getDimensionQuery(int pIndex) throws MDException { return (DimensionQuery) mDimensionQueries.get(pIndex); }

  public DimensionQuery getDimensionQuery(String pName) throws MDException { return (DimensionQuery) mDimensionQueries.get(pName); }

  public void addDimensionQuery(String pName, DimensionQuery pQuery) throws MDException { mDimensionQueries.add(pName, pQuery); }

  public void removeDimensionQuery(int pIndex) throws MDException { mDimensionQueries.remove(pIndex); }

  public void removeDimensionQuery(String pName) throws MDException { mDimensionQueries.remove(pName); }

  public String[] getDimensionNames() throws MDException { return mDimensionQueries.names(); }

  public DimensionQuery[] getDimensionQueries() throws MDException {
    // Dimensions come back in the order they were added, which is the order SpaceImpl.whereClause
    // walks them when it ands their keep expressions.
    return (DimensionQuery[]) mDimensionQueries.values(new DimensionQuery[0]);
  }

  public DimensionQuery createDimensionQuery() throws MDException { return new DimensionQueryImpl(mExpressionBuilder); }

  public void addVariableDefinition(String pName, VariableDefinition pDef) throws MDException {
    mVariableDefinitions.add(pName, pDef);
  }

  public VariableDefinition getVariableDefinition(int pIndex) throws MDException {
    return (VariableDefinition) mVariableDefinitions.get(pIndex);
  }

  public VariableDefinition getVariableDefinition(String pName) throws MDException {
    return (VariableDefinition) mVariableDefinitions.get(pName);
  }

  public void removeVariableDefinition(int pIndex) throws MDException { mVariableDefinitions.remove(pIndex); }

  public void removeVariableDefinition(String pName) throws MDException { mVariableDefinitions.remove(pName); }

  public String[] getVariableNames() throws MDException { return mVariableDefinitions.names(); }

  public VariableDefinition[] getVariableDefinitions() throws MDException {
    return (VariableDefinition[]) mVariableDefinitions.values(new VariableDefinition[0]);
  }

  /**
   * A null right-hand side is refused here, so every created variable has an expression; its name
   * is given later by addVariableDefinition.
   */
  public VariableDefinition createVariableDefinition(Expression pRhs) throws MDException {
    if (pRhs == null)
      throw new MDException("A variable needs an expression");
    return new VariableDefinitionImpl(pRhs);
  }

  public ExpressionBuilder getExpressionBuilder() throws MDException { return mExpressionBuilder; }

  /**
   * This keep expression is the first term of the WHERE clause that SpaceImpl.whereClause writes;
   * null adds nothing.
   */
  public void setKeepExpression(Expression pExpression) throws MDException { mKeepExpression = pExpression; }

  public Expression getKeepExpression() throws MDException { return mKeepExpression; }
}
