/*
 * Holds one node of an expression tree: a kind code, a value whose meaning depends on the kind, a
 * result type, and the sub-expressions. SpaceImpl.toSQL switches on the kind and reads the value
 * as a property name, a constant or an operator code.
 */
package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.MDException;
import java.io.Serializable;

/**
 * An expression of the relational multidimensional service that is not a relation: a property
 * (a column of the space's table), a constant, an aggregate, a function or a logical
 * combination. The value is the property name, the constant, or the operator code of
 * atg.md.ExpressionBuilder.
 */
public class OperatorExpression implements Expression, Serializable {

  static final long serialVersionUID = 1L;

  public static final int PROPERTY = 0;
  public static final int CONSTANT = 1;
  public static final int AGGREGATE = 2;
  public static final int FUNCTION = 3;
  public static final int LOGICAL = 4;
  public static final int NOT = 5;

  int mKind;
  Object mValue;
  Class mType;
  Expression[] mTerms;

  public OperatorExpression(int pKind, Object pValue, Class pType, Expression[] pTerms) {
    mKind = pKind;
    mValue = pValue;
    mType = pType == null ? Object.class : pType;
    // A null type becomes Object and null terms become an empty array, so getType never returns
    // null and property or constant nodes report zero terms.
    mTerms = pTerms == null ? new Expression[0] : pTerms;
  }

  /** @return PROPERTY, CONSTANT, AGGREGATE, FUNCTION, LOGICAL or NOT */
  public int getKind() { return mKind; }

  public Object getValue() { return mValue; }

  public Class getType() { return mType; }

  public int getNumTerms() { return mTerms.length; }

  public Expression getTerm(int pOpndIndx) throws MDException {
    if (pOpndIndx < 0 || pOpndIndx >= mTerms.length)
      throw new MDException("Invalid term index specified: " + pOpndIndx);
    return mTerms[pOpndIndx];
  }

  public String toString() {
    if (mKind == PROPERTY || mKind == CONSTANT)
      return String.valueOf(mValue);
    // Other kinds print the value and then their terms in brackets; for example, a logical node
    // over properties a and b prints its operator code followed by (a, b).
    StringBuffer sb = new StringBuffer();
    sb.append(mValue).append('(');
    for (int i = 0; i < mTerms.length; i++) {
      if (i > 0)
        sb.append(", ");
      sb.append(mTerms[i]);
    }
    return sb.append(')').toString();
  }
}
