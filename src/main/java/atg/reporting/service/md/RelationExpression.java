package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.MDException;

import java.io.Serializable;

/**
 * Boolean-typed relation between two terms, such as "a = b". Serializing an instance also
 * serializes mValue and both terms, so their runtime objects must be serializable too.
 */
public class RelationExpression implements Expression, Serializable {

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/RelationExpression.java#2 $$Change: 768666 $";
  /**
   * Keep unchanged so previously serialized instances still deserialize.
   */
  static final long serialVersionUID = -4273360420859488197L;

  /**
   * Method to set the mValue property
   */
  void
  setValue(Object pValue)
  {
    mValue = pValue;
  }
  /**
   * Integer containing the relation operator.
   */
  Object mValue;

  /**
   * Method to get the mValue property
   */
  public Object
  getValue()
  {
    return mValue;
  }

  /**
   * A relation always yields true or false, whatever the terms' types.
   */
  public Class getType() {
    return java.lang.Boolean.class;
  }

  /**
   * Method to set the mRHSTerm property
   * @param  Expression
   */
  void
  setRHSTerm(Expression pRHSTerm)
  {
    mRHSTerm = pRHSTerm;
  }
  /**
   * Expression representing the right hand side of the expression
   */
  Expression mRHSTerm;

  /**
   * Method to get the mRHSTerm property
   * @return  Expression
   */
  Expression
  getRHSTerm()
  {
    return mRHSTerm;
  }

  /**
   * Method to set the mLHSTerm property
   * @param   Expression
   */
  void
  setLHSTerm(Expression pLHSTerm)
  {
    mLHSTerm = pLHSTerm;
  }
  /**
   * Expression representing the left hand side of this expression
   */
  Expression mLHSTerm;

  /**
   * Method to get the mLHSTerm property
   * @return  Expression
   */
  Expression
  getLHSTerm()
  {
    return mLHSTerm;
  }

  /**
   * Returns the number of terms that make up this expression
   * @return int
   */
  public int
  getNumTerms() {
    return 2;
  }

  public RelationExpression(Object pValue, Expression pLHSTerm, Expression pRHSTerm) throws MDException {
    setValue(pValue);
    setLHSTerm(pLHSTerm);
    setRHSTerm(pRHSTerm);
  }

  /**
   * Method to get the term given the index of the term
   */
  public Expression
  getTerm(int pTermIndx) throws MDException {
    // Index 0 is the left term and 1 is the right; any other index returns null rather than
    // throwing.
    if (pTermIndx == 0)
      return getLHSTerm();
    else if (pTermIndx == 1)
      return getRHSTerm();
    else
      return null;
  }

  @Override
  public String
  toString() {
    // Get the string representation of this operator
    String relation = null;
    // mValue must be a Number here or this throws ClassCastException. Codes 200 to 205 print as
    // SQL operators; any other code prints its own digits, e.g. 207 gives "( a ) 207 ( b )".
    switch (((Number)getValue()).intValue()) {
    case 200:
      relation = "=";
      break;
    case 201:
      relation = "<>";
      break;
    case 202:
      relation = "<";
      break;
    case 203:
      relation = ">";
      break;
    case 204:
      relation = "<=";
      break;
    case 205:
      relation = ">=";
      break;
    default:
      relation = getValue().toString();
      break;
    }
    return "( " + getLHSTerm() + " ) " + relation + " ( " + getRHSTerm() + " )";
  }
}
