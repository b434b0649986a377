/*
 * The two overloads let one filter judge standard and dynamic property descriptors by the same
 * rule.
 */
package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;

import java.beans.PropertyDescriptor;

/**
 * Chooses the properties of a bean that an editor shows.
 */
public interface PropertyFilter {
  public boolean acceptProperty(PropertyDescriptor pDescriptor);
  public boolean acceptProperty(DynamicPropertyDescriptor pDescriptor);
}
