package atg.process.expression;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * A ContextPropertyExpression is an Expression whose value is a property of
 * the ProcessInstance in an individual ProcessExecutionContext. Otherwise, the
 * ContextPropertyExpression cannot get a value.
 */
public class ContextPropertyExpression
extends PropertyExpression
implements MutableExpression, QueryableExpression
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/expression/ContextPropertyExpression.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Static Fields
  //---------------------------------------------------------------------------

  /** Resource bundle name. */
  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /** Resource bundle. */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** prefix for toString */
  static final String TO_STRING_PREFIX = "context:";
  
  //---------------------------------------------------------------------------
  // Constructor
  //---------------------------------------------------------------------------

  public ContextPropertyExpression (String [] pPropertyNames)
  {
    super(pPropertyNames);
  }

  //---------------------------------------------------------------------------

  /**
   * Returns true if this expression in the given ProcessExecutionContext
   * is able to get a value -- true if the given context is an individual
   * context and it has a ProcessInstance.
   */
  public boolean canGetValue(ProcessExecutionContext pContext)
  {
    // The null check comes first, so isIndividual is never called on null. A context that is not
    // individual yields false even if it has a process instance.
    return pContext != null && pContext.isIndividual()
        && pContext.getProcessInstance() != null;
  }

  /**
   * Returns the value of the context ProcessInstance's property denoted
   * by this.getPropertyPath().
   * @param pContext The context in which to get the value.
   * @exception ProcessException if no value can be got in the given context,
   * or if no such property exists in the ProcessInstance
   */
  public Object getValue (ProcessExecutionContext pContext)
       throws ProcessException
  {
    // This precondition turns a null or unsuitable context into a ProcessException with the
    // localized "expressionCantGetValue" message, rather than a NullPointerException below. The
    // message gets this expression and the context as arguments.
    if (!canGetValue(pContext)) {
      Object [] args = {this, pContext};
      throw new ProcessException
        (ResourceUtils.getMsgResource
           ("expressionCantGetValue", MY_RESOURCE_NAME, 
            sResourceBundle, args));
    }
    try {
      RepositoryItem processInstance = 
        pContext.getProcessInstance();
      // Reads the possibly nested property path from the process-instance repository item.
      Object pv = DynamicBeans.getSubPropertyValue
                     (processInstance, getPropertyPath());
      return pv;
    } catch (PropertyNotFoundException e) {
      // A missing property is rethrown as ProcessException, the only checked exception this method
      // declares.
      throw new ProcessException(e);
    }
  }

  //---------------------------------------------------------------------------
  // MutableExpression implementation
  //---------------------------------------------------------------------------

  /**
   * Modifies this ContextPropertyExpression's value in the given context.
   * @param pContext is the ProcessExecutionContext
   * @param pOperator is the modification operator.
   * @param pModifierValue is the value used to modify the property.
   */
  public void modifyValue(ProcessExecutionContext pContext,
      int pOperator, Object pModifierValue)
      throws ProcessException
  {
    // Writing needs the same conditions as reading, but reports them under the
    // "expressionCantModifyValue" key.
    if (!canGetValue(pContext)) {
      Object [] args = {this, pContext};
      throw new ProcessException
        (ResourceUtils.getMsgResource
           ("expressionCantModifyValue", MY_RESOURCE_NAME ,
            sResourceBundle, args));
    }
    RepositoryItem instance = pContext.getProcessInstance();
    // Delegates to the overload that takes the repository item directly. That overload performs
    // the actual change.
    modifyValue(instance, pOperator, pModifierValue);
  }

  //---------------------------------------------------------------------------
  // QueryableExpression implementation
  //---------------------------------------------------------------------------

  /**
   * Cannot create a QueryExpression against the subject because a
   * ContextPropertyExpression refers to a process' context.
   * @param pSubjectQueryBuilder is the QueryBuilder for the subject
   */
  public QueryExpression createSubjectQueryExpression
    (QueryBuilder pSubjectQueryBuilder)
       throws RepositoryException, ProcessException
  {
    // Always throws. The property lives on the process instance, not the subject, so only
    // createProcessInstanceQueryExpression can build a query for it.
    Object [] args = {this};
    throw new ProcessException
      (ResourceUtils.getMsgResource
         ("contextPropertyExpressionCantCreateSubjectQueryExpression", MY_RESOURCE_NAME,
          sResourceBundle, args));
  }

  /**
   * Returns a QueryExpression for this expression's property path
   * using the given ProcessInstance query builder, ignoring the Subject
   * QueryBuilder.
   * @param pSubjectQueryBuilder is the QueryBuilder for the subject
   * @param pProcessInstanceQueryBuilder is the QueryBuilder for the process instance.
   */
  public QueryExpression createProcessInstanceQueryExpression
      (QueryBuilder pSubjectQueryBuilder, QueryBuilder pProcessInstanceQueryBuilder)
       throws RepositoryException
  {
    // The subject builder is ignored. The path is resolved against the process-instance builder.
    return pProcessInstanceQueryBuilder.createPropertyQueryExpression(getPropertyPath());
  }

  //---------------------------------------------------------------------------
  // Object overrides
  //---------------------------------------------------------------------------

  /**
   * Returns a string representation of this ContextPropertyExpression
   * for inspection.
   */
  public String toString ()
  {
    // The "context:" prefix marks the path as belonging to the process context in the printed
    // form.
    return TO_STRING_PREFIX + getPropertyPath();
  }
}
