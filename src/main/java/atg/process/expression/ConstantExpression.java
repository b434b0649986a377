package atg.process.expression;

import atg.core.util.Equality;
import atg.process.ProcessExecutionContext;
import atg.process.ProcessUtils;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.service.dynamo.LangLicense;

import java.util.Objects;
import java.util.ResourceBundle;

/**
 * A ConstantExpression is an Expression whose value is constant.
 */
public class ConstantExpression
implements Expression, QueryableExpression
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/expression/ConstantExpression.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Static Fields
  //---------------------------------------------------------------------------

  /** Resource bundle name. */
  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /** Resource bundle. */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //---------------------------------------------------------------------------
  // Fields
  //---------------------------------------------------------------------------

  Object mValue;

  //---------------------------------------------------------------------------
  // Constructor
  //---------------------------------------------------------------------------

  public ConstantExpression (Object pValue)
  {
    // Stored as given, with no copy and no null check.
    mValue = pValue;
  }

  //---------------------------------------------------------------------------

  /**
   * Returns the constant value of this expression.
   */
  public Object getValue()
  {
    return mValue;
  }

  /**
   * A ConstantExpression can always get its value.
   * @param pContext The context in which to get the value, can be null.
   */
  public boolean canGetValue(ProcessExecutionContext pContext)
  {
    // The value never depends on the context, so this is true even when the context is null.
    return true;
  }

  /**
   * Returns the constant value of this expression, ignoring the given context.
   * @param pContext The context in which to get the value, can be null.
   */
  public Object getValue(ProcessExecutionContext pContext)
  {
    // The context is ignored, so callers may pass null.
    return getValue();
  }

  /**
   * Returns a QueryExpression for the constant value of this expression
   * using the given QueryBuilder.
   * @param pSubjectQueryBuilder is the QueryBuilder to use.
   */
  public QueryExpression createSubjectQueryExpression(QueryBuilder pSubjectQueryBuilder)
       throws RepositoryException
  {
    // The constant is handed to the builder unchanged.
    return pSubjectQueryBuilder.createConstantQueryExpression(getValue());
  }

  /**
   * Returns a QueryExpression for the constant value of this expression
   * using the given QueryBuilder, ignoring the other QueryBuilder.
   * @param pSubjectQueryBuilder is the QueryBuilder for the subject
   * @param pProcessInstanceQueryBuilder is the QueryBuilder for the process instance.
   */
  public QueryExpression createProcessInstanceQueryExpression
      (QueryBuilder pSubjectQueryBuilder, QueryBuilder pProcessInstanceQueryBuilder)
       throws RepositoryException
  {
    // The subject builder is ignored. The constant is built with the process-instance builder
    // only.
    return pProcessInstanceQueryBuilder.createConstantQueryExpression(getValue());
  }

  //---------------------------------------------------------------------------
  // Object overrides
  //---------------------------------------------------------------------------

  /**
   * Returns true if this and the given ConstantExpression are equivalent.
   * @param pObject
   */
  public boolean equals(Object pObject)
  {
    // Identity short-circuit.
    if (pObject == this)
      return true;
    // Rejects null and other types, but accepts subclasses of ConstantExpression.
    if (!(pObject instanceof ConstantExpression))
      return false;
    ConstantExpression other = (ConstantExpression) pObject;
    // Only the values are compared, so two separately built expressions over equal values are
    // equal.
    return Equality.isEqual(getValue(), other.getValue());
  }

  /**
   * Returns a hashCode based on mValue.
   */
  public int hashCode()
  {
    // Derived only from the value, matching equals, which compares nothing else.
    return Objects.hashCode(getValue());
  }

  /**
   * Returns a string representation of this ConstantExpression for
   * inspection, which represents the constant value of this expression.
   */
  public String toString ()
  {
    // Object arrays are rendered element by element through ProcessUtils. Object.toString would
    // give only the type and hash, such as "[Ljava.lang.String;@1b6d3586".
    Object value = getValue();
    if (value instanceof Object [])
      return ProcessUtils.toString((Object [])value);
    else
      return value.toString();
  }
}
