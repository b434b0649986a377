/*
 * Evaluates to the value of one property of an item, found by the descriptor's name through
 * DynamicBeans. DerivationMethod uses it to read the override property, and Derivation.expand uses
 * it to check property names.
 */
package atg.repository.dp;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * A source expression of a derivation that reads one property.
 */
public class PropertyExpression extends Expression
{
  RepositoryPropertyDescriptor mPropertyDescriptor;

  public PropertyExpression(RepositoryPropertyDescriptor pPropertyDescriptor)
  {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  public RepositoryPropertyDescriptor getPropertyDescriptor()
  {
    return mPropertyDescriptor;
  }

  /** The value of the property for pItem */
  public Object evaluate(Object pItem) throws RepositoryException
  {
    try {
      return DynamicBeans.getPropertyValue(pItem, mPropertyDescriptor.getName());
    }
    catch (PropertyNotFoundException exc) {
      // A missing property becomes a checked RepositoryException that keeps the cause, whereas
      // DerivedPropertyDescriptor throws an unchecked exception for the same case.
      throw new RepositoryException(exc.getMessage(), exc);
    }
  }

  /** The property's name */
  public String toString()
  {
    return mPropertyDescriptor.getName();
  }
}
