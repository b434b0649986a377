package atg.md;

/**
 * An ExpressionBuilder is used to construct Expressions that can be used in a
 * MemberQuery expression tree.  The MemberQuery expression tree is formed 
 * using the following rules: <ol> <li> A Member is accessed using a MemberQuery 
 * as follows:   
 * <p>  member := memberQuery.getMemberQueryExpression()
 *
 * </li> <li>   
 * <p>
 * MemberQueryExpression ::= LogicalExpression 
 *                         | LogicalNotExpression
 *                         | RelationalExpression
 * 
 * 
 * <p>
 * The trivial MemberQueryExpressions are:
 * <ul> 
 * <li><p>MemberIterator - using the Iterator interface to return
 * each member in the current dimension of the hierarchy </li>
 * <li><p><code>true</code> - which matches all members in this Hierarchy (optional operation)</li>
 * <li><p><code>false</code> - which matches no members in this Hierarchy (optional operation)</li>
 * </ul>
 * </li>
 * 
 * 
 * 
 * 
 * 
 * For example, if we defined a MemberQuery:
 * <p><pre>
 *  // Define filter on fact table
 * eb = memberQuery.getExpressionBuilder();
 * memberQuery.setKeepExpression(
 * 	eb.createRelationalExpression(
 * 		eb.createPropertyExpression("ShipVia"),			
 * 		eb.createPropertyExpression("ShipDimension.ShipBy"),
 * 		eb.RELATION_EQUAL)
 * );</pre>
 */
public interface ExpressionBuilder {

  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/ExpressionBuilder.java#2 $$Change: 768647 $";

  //
  // bool-bool constants
  static final int LOGICAL_AND = 100; // and
  /**
   * Operator codes are grouped by hundreds: 1xx logical, 2xx relational, 3xx aggregate and 4xx
   * functors. A new code must stay inside its group's block and take an unused value, because
   * every create method receives the operator as a bare int. The values 100 and 101 also equal
   * Relationship.ONE_TO_ONE and ONE_TO_MANY, so an int alone does not show which kind of constant
   * it came from.
   */
  static final int LOGICAL_OR = 101; // or

  //
  // rel constant
  static final int RELATION_EQUAL = 200; // =
  /**
   * Codes 200 to 205 are the pOp values for createRelationalExpression; the logical pair above
   * goes to createLogicalExpression instead.
   */
  static final int RELATION_NOT_EQUAL = 201; // <>
  static final int RELATION_LESS_THAN = 202; // <
  static final int RELATION_GREATER_THAN = 203; // >
  static final int RELATION_LESS_THAN_EQUAL = 204; // <=
  static final int RELATION_GREATER_THAN_EQUAL = 205; // >=

  // Aggregation functions (e.g., <literal> BY <dimension>)
  static final int AGGREGATE_COUNT = 300; 
  /**
   * Codes 300 to 304 go to createAggregateExpression together with a Dimension-typed expression,
   * not to createFunctionExpression.
   */
  static final int AGGREGATE_SUM = 301; 
  static final int AGGREGATE_AVG = 302;  
  static final int AGGREGATE_MIN = 303; 
  static final int AGGREGATE_MAX = 304; 

  // arith ops
  static final int FUNCTOR_ADD = 400; // +
  /**
   * Within the functor block the tens digit picks the family: 40x arithmetic, 41x other numeric,
   * 42x string, 43x date, 44x time, 45x timestamp. All of them go to createFunctionExpression,
   * with the operands in pArgs.
   */
  static final int FUNCTOR_SUB = 401; // -
  static final int FUNCTOR_MUL = 402; // *
  static final int FUNCTOR_DIV = 403; // /

  // other math ops
  static final int FUNCTOR_NUM_MOD = 410; // mod
  static final int FUNCTOR_NUM_ABS = 411; // abs
  static final int FUNCTOR_NUM_FLOOR = 412; // floor
  static final int FUNCTOR_NUM_CEIL = 413; // ceil
  static final int FUNCTOR_NUM_ROUND = 414; // round
  static final int FUNCTOR_NUM_TRUNC = 415; // trunc
  static final int FUNCTOR_NUM_POW = 416; // pow
  static final int FUNCTOR_NUM_SQRT = 417; // sqrt

  // string ops
  static final int FUNCTOR_STR_CONCAT = 420; // ++
  static final int FUNCTOR_STR_LEN = 421; // len
  static final int FUNCTOR_STR_SUBSTR = 422; // substr
  static final int FUNCTOR_STR_LCASE = 423; // lcase
  static final int FUNCTOR_STR_UCASE = 424; // ucase
  static final int FUNCTOR_STR_LTRIM = 425; // ltrim
  static final int FUNCTOR_STR_RTRIM = 426; // rtrim

  // date ops
  static final int FUNCTOR_DATE_YEAR = 430; // year
  static final int FUNCTOR_DATE_QTR = 431; // qtr
  static final int FUNCTOR_DATE_MONTH = 432; // month
  static final int FUNCTOR_DATE_WEEK = 433; // week
  static final int FUNCTOR_DATE_DAY = 434; // day

  // time ops
  static final int FUNCTOR_TIME_HOUR = 440; // hour
  static final int FUNCTOR_TIME_MIN = 441; // minute
  static final int FUNCTOR_TIME_SEC = 442; // second

  // date/time ops
  static final int FUNCTOR_TS_ADD = 450; // +
  /**
   * FUNCTOR_TS_ADD shares the + symbol with FUNCTOR_ADD but is a distinct code, 450 against 400,
   * so the int, not the symbol, selects the operator.
   */
  static final int FUNCTOR_TS_DIFF = 451; // diff
  
  /**
   * Shared interval operands, one per TimestampIntervalExpression code. Each is a leaf whose
   * getNumTerms() returns 0; for example TSI_DAY.getValue() returns Integer 5. As interface fields
   * they are created once and shared by every caller, so code in this package must not call
   * setValue or setType on them.
   */
  static final Expression TSI_FRAC_SECOND = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_FRAC_SECOND);
  static final Expression TSI_SECOND = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_SECOND);
  static final Expression TSI_MINUTE = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_MINUTE);
  static final Expression TSI_HOUR = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_HOUR);
  static final Expression TSI_DAY = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_DAY);
  static final Expression TSI_WEEK = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_WEEK);
  static final Expression TSI_MONTH = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_MONTH);
  static final Expression TSI_QUARTER = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_QUARTER);
  static final Expression TSI_YEAR = new TimestampIntervalExpression(TimestampIntervalExpression.TSI_YEAR);
  
  
  /**
   * Construct a logical Expression from two other Expressions using a 
   * specified logical operator, returning the result.
   *
   * @param pArg1 - left operand expression
   * @param pArg2 - right operand expression
   * @param pOp - logical operator
   * @return A logical Expression composed from pArg1, pArg2 and pOp. 
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createLogicalExpression(
      Expression pArg1,
      Expression pArg2,
      int pOp) throws MDException;

  /**
   * Construct a logical not Expression from a single expression, returning
   * the result.
   * 
   * @param pExpression - operand expression
   * @return a logical not expression composed from pExpression
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createLogicalNotExpression(Expression pExpression)
      throws MDException;

  /**
   * Construct a relational Expression from two other Expressions using a 
   * specified relational operator. 
   * 
   * @param pArg1 - left operand expression
   * @param pArg2 - right operand expression
   * @param pOp - relational operator
   * @return a relational Expression composed from pArg1, pArg2 and pOp 
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createRelationalExpression(
      Expression pArg1,
      Expression pArg2,
      int pOp) throws MDException;

  /** 
   * Construct a property Expression from a specified property name named.
   * 
   * @param pPropertyName - a compound property name, e.g., 
   * <code>memberIndex</code>, <code>address.city</code>, etc.
   * @return A property argument expression named using pPropertyName.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createPropertyExpression(String pPropertyName)
      throws MDException;

  /**
   * Construct a constant Expression from an instance of Object (e.g., a 
   * wrapper class for a primitive type or a string).
   *
   * @param pObject - object instance, which can be both numeric and string.
   * @return A constant Expression from a specified Object instance
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createConstantExpression(Object pObject) throws MDException;

  
  /**
   * Construct an aggregate Expression from a Dimension-returning Expression 
   * (e.g., a property Expression that specifies a Dimension type as the 
   * result) and our arithmetic operator to perform on the result 
   * (e.g., AGGREGATE_AVG - which is used to compute the average value of a 
   * dimension, say <code>avg_dimension</code>, of a cube),
   *
   * @param pDimension - a property Expression of type dimension to operate upon
   * @param pOp - an aggregate operator
   * @return An aggregate Expression from specified arithmetic operator
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createAggregateExpression(
     Expression pDimension, int pOp) throws MDException;
  
  /**
   * Construct a functor Expression from a variable number of 
   * argument expressions and a specified arithmetic operator.
   *
   * @param pArgs - an array of expressions to operate on
   * @param pOp - a functor operator
   * @return A functor Expression from specified arithmetic operator
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression createFunctionExpression(Expression[] pArgs, int pOp) throws MDException;

}
