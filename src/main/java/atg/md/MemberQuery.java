package atg.md;

/**
 * A MemberQuery is used to describe a filter and an aggregation 
 * expression for a Hierarchy. A MemberQuery can be used to
 * retrieved filtered and aggregated data from a Hierarchy.
 * <p><pre>
 *  // Define filter on fact table
 * eb = hierarchyQuery.getExpressionBuilder();
 * memberQuery.setKeepExpression(
 * 	eb.createRelationalExpression(
 * 		eb.createPropertyExpression("ShipDimension.ShipVia"),			
 * 		eb.createConstantExpression("Air"),
 * 		eb.RELATION_EQUAL));
 *</pre>
 */
public interface MemberQuery {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/MemberQuery.java#2 $$Change: 768647 $";

  /**
   * Get the MemberQueryExpression associated with a specified MemberQuery object.
   *
   * @return The Expression for a specified MemberQuery object.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression getMemberQueryExpression() throws MDException;


  /**
   * Set the keep expression for the member query expression.
   *
   * @param pExpression - Keep expression
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void setKeepExpression(Expression pExpression) throws MDException;

  /**
   * Get the keep expression for the member query expression.
   *
   * @return Keep expression for the MemberQuery.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression getKeepExpression() throws MDException;

  /**
   * Get the appropriate ExpressionBuilder associated with the specified MemberQuery.
   *
   * @return An ExpressionBuilder associated with the specified MemberQuery
   * @exception MDException when an error occurs during the fetch operation.
   */
  public ExpressionBuilder getExpressionBuilder() throws MDException;
}
