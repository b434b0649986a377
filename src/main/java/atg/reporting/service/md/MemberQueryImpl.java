/*
 * Holds one level's member expression, fixed at construction, plus a changeable keep expression
 * and the shared expression builder. HierarchyQueryImpl.createMemberQuery refuses a null
 * expression before building one. SpaceImpl.whereClause ands the keep expression into the rows
 * kept whenever it is set.
 */
package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.MDException;
import atg.md.MemberQuery;
import java.io.Serializable;

/** A level of a hierarchy query: its members are the distinct values of the expression. */
public class MemberQueryImpl implements MemberQuery, Serializable {

  static final long serialVersionUID = 1L;

  Expression mMemberQueryExpression;
  Expression mKeepExpression;
  ExpressionBuilder mExpressionBuilder;

  public MemberQueryImpl(Expression pExpression, ExpressionBuilder pBuilder) {
    mMemberQueryExpression = pExpression;
    mExpressionBuilder = pBuilder;
  }

  public Expression getMemberQueryExpression() throws MDException { return mMemberQueryExpression; }

  public void setKeepExpression(Expression pExpression) throws MDException { mKeepExpression = pExpression; }

  public Expression getKeepExpression() throws MDException { return mKeepExpression; }

  public ExpressionBuilder getExpressionBuilder() throws MDException { return mExpressionBuilder; }
}
