/*
 * Creates the expression trees that SpaceImpl later writes as SQL: relations become a
 * RelationExpression, and everything else becomes an OperatorExpression tagged with its kind.
 * Operator codes are range-checked here where a check exists. Each result carries a result type:
 * Boolean for logical tests, Long for counts, Number for the other aggregates, the constant's
 * class, or Object.
 */
package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.MDException;

/**
 * Builds the expressions of projections over a table of the relational multidimensional
 * service; properties are the table's columns.
 */
public class ExpressionBuilderImpl implements ExpressionBuilder {

  public Expression createLogicalExpression(Expression pArg1, Expression pArg2, int pOp)
    throws MDException
  {
    if (pOp != LOGICAL_AND && pOp != LOGICAL_OR)
      throw new MDException("Invalid logical operator: " + pOp);
    return new OperatorExpression(OperatorExpression.LOGICAL, Integer.valueOf(pOp), Boolean.class,
                                  new Expression[] { pArg1, pArg2 });
  }

  public Expression createLogicalNotExpression(Expression pExpression) throws MDException {
    return new OperatorExpression(OperatorExpression.NOT, "not", Boolean.class, new Expression[] { pExpression });
  }

  public Expression createRelationalExpression(Expression pArg1, Expression pArg2, int pOp)
    throws MDException
  {
    // Any code between the two bounds passes here; SpaceImpl.relationOperator refuses codes it
    // cannot map when the SQL is written.
    if (pOp < RELATION_EQUAL || pOp > RELATION_GREATER_THAN_EQUAL)
      throw new MDException("Invalid relational operator: " + pOp);
    return new RelationExpression(Integer.valueOf(pOp), pArg1, pArg2);
  }

  public Expression createPropertyExpression(String pPropertyName) throws MDException {
    // Property names are written into SQL as column names, so only plain identifiers are taken;
    // unlike table names, no dots are allowed.
    if (pPropertyName == null || !pPropertyName.matches("[A-Za-z_][A-Za-z0-9_]*"))
      throw new MDException("Invalid property name: " + pPropertyName);
    return new OperatorExpression(OperatorExpression.PROPERTY, pPropertyName, Object.class, null);
  }

  public Expression createConstantExpression(Object pObject) throws MDException {
    // A null constant gets type Object; its value still becomes a bound parameter when written.
    return new OperatorExpression(OperatorExpression.CONSTANT, pObject,
                                  pObject == null ? Object.class : pObject.getClass(), null);
  }

  public Expression createAggregateExpression(Expression pDimension, int pOp) throws MDException {
    if (pOp < AGGREGATE_COUNT || pOp > AGGREGATE_MAX)
      throw new MDException("Invalid aggregate operator: " + pOp);
    Class type = pOp == AGGREGATE_COUNT ? Long.class : Number.class;
    return new OperatorExpression(OperatorExpression.AGGREGATE, Integer.valueOf(pOp), type,
                                  new Expression[] { pDimension });
  }

  public Expression createFunctionExpression(Expression[] pArgs, int pOp) throws MDException {
    // The function code is not checked here; SpaceImpl.functionSQL throws Unsupported function for
    // codes it does not write.
    return new OperatorExpression(OperatorExpression.FUNCTION, Integer.valueOf(pOp), Object.class, pArgs);
  }
}
