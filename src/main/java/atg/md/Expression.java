package atg.md;

/** Represents an arbitrarily complex logic expression that is composed
 *  of symbols and operator Expressions.  Symbols are terminal expressions
 *  and represent actual values.  Operator expressions have one or more
 *  consituent subtrees and either combine the subtrees using an operator's
 *  logic or simply return the result of one of its children
 *  (e.g., parentheses, NOT operator, etc).
 */
public interface Expression {
  /** Class version */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Expression.java#2 $$Change: 768647 $";

  /** Gets the symbol corresponding to the expression. If the Expression
   *  is not an symbol, it gets the operator for this expression.
   *
   *  Symbol Expressions should return an object that represents the
   *  data's ultimate value.  The type of value returned should always
   *  match the value returned by a call to the symbol's getType() method.
   *  This should always be one of the following type values:
   *
   *  <UL>
   *    <LI>
   *    A Long object for simple numeric symbols expressions (Integer data).
   *  <LI>
   *    A Double object for simple numeric symbol expressions (Decimal data).
   *  <LI>
   *    A Long object for date/time related symbol expressions with the
   *    long as the number of milliseconds after January 1, 1970 UTC.
   *  <LI>
   *    A java.lang.Boolean for symbols expressions that have only two
   *    possible values.
   *  <LI>
   *    A java.lang.String for symbol expressions that are strictly
   *    character data.
   *  </UL>
   *
   *  Operator expressions should return the operator type as an
   *  integer constant.
   *  @return A boolean, numeric or string object representing the data's value.
   */
  public Object getValue ()
  throws MDException;

  /** Returns the type of the symbol expression.
   *  @return A class that indicates the type of the symbol.
   */
  public Class getType ()
  throws MDException;

  /** Retrieves the number of terms (subexpressions) of this (operator)
   *  expression.  If this expression represents a symbol then it will
   *  return a 0 (zero).
   */
  public int getNumTerms ()
  throws MDException;

  /** Retrieves the pOpndIndx'th operand expression of this operator
   *  expression.  If this expression does not have any operands
   *  (e.g., it is an symbol) then an exception will be thrown.
   *  @param pOpndIndx A zero-based index of the subexpression to
   *                   retrieve.
   */
  public Expression getTerm (int pOpndIndx)
  throws MDException;
}
