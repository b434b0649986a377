/*
 * Holds a dot-separated property path and gives subclasses two ways to use it: reading its value
 * from an object through DynamicBeans, and looking up the repository property descriptor of a
 * single-name path to learn whether that property is multi-valued.
 */
package atg.targeting.rules;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryItemDescriptor;

/** A value node that reads a property path ("a.b.c") of an object. */
public abstract class PropertyBasedRuleNode extends RuleNode
{
  String mPropertyName;

  protected PropertyBasedRuleNode(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  /** The property path, dot-separated. */
  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  /** Reads the property path from pBean; a null along the path gives null. */
  Object getPropertyValue(Object pBean) throws RuleException {
    if (pBean == null)
      return null;
    try {
      return DynamicBeans.getSubPropertyValue(pBean, mPropertyName);
    }
    catch (PropertyNotFoundException exc) {
      throw new RuleException("No property " + mPropertyName + " in " + pBean, exc);
    }
  }

  /** The descriptor of the last property of the path for items of pItemDescriptor, or null. */
  DynamicPropertyDescriptor getPropertyDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    // A path with a dot crosses into other objects, so no descriptor of pItemDescriptor describes
    // it. A lookup that throws is also treated as unknown.
    if (pItemDescriptor == null || mPropertyName == null || mPropertyName.indexOf('.') >= 0)
      return null;
    try {
      return pItemDescriptor.getPropertyDescriptor(mPropertyName);
    }
    catch (RuntimeException exc) {
      return null;
    }
  }

  boolean isMultiValued(RepositoryItemDescriptor pItemDescriptor) {
    DynamicPropertyDescriptor pd = getPropertyDescriptor(pItemDescriptor);
    // An unknown descriptor counts as single-valued.
    return pd != null && pd.isMultiValued();
  }
}
