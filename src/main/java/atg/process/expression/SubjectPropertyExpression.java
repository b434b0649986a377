/*
 * Applies PropertyExpression to the current subject of the execution context. Reading and
 * modifying both go through the subject repository item, and both first require a context that has
 * a subject.
 */
package atg.process.expression;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;

/**
 * An expression naming a property (or property path) of the process subject.
 */
public class SubjectPropertyExpression
  extends PropertyExpression
  implements MutableExpression
{
  static final String TO_STRING_PREFIX = "subject:";

  public SubjectPropertyExpression(String[] pPropertyNames) {
    super(pPropertyNames);
  }

  public boolean canGetValue(ProcessExecutionContext pContext) {
    // A null context or a null subject means there is no value; getValue and modifyValue throw in
    // that case rather than return null.
    return pContext != null && pContext.getSubject() != null;
  }

  public Object getValue(ProcessExecutionContext pContext)
    throws ProcessException
  {
    if (!canGetValue(pContext))
      throw new ProcessException("The expression " + this + " has no value in the context " + pContext);
    try {
      RepositoryItem subject = pContext.getSubject();
      return DynamicBeans.getSubPropertyValue(subject, getPropertyPath());
    }
    catch (PropertyNotFoundException e) {
      throw new ProcessException(e);
    }
  }

  public void modifyValue(ProcessExecutionContext pContext, int pOperator, Object pModifierValue)
    throws ProcessException
  {
    if (!canGetValue(pContext))
      throw new ProcessException("The expression " + this + " cannot be changed in the context " + pContext);
    // Delegates to the inherited overload, which reads, combines and writes the path on the
    // subject.
    modifyValue(pContext.getSubject(), pOperator, pModifierValue);
  }

  public String toString() {
    // Prints as subject:address.city for the path address.city.
    return TO_STRING_PREFIX + getPropertyPath();
  }
}
