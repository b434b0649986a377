/*
 * PropertyFilter that accepts a property when its type, boxed if primitive, can be assigned to the
 * boxed target type. Both descriptor overloads share accept.
 */
package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;

import java.beans.PropertyDescriptor;

/**
 * Accepts the properties whose values can be given to a property of type pType, for example
 * the properties a link to a component property may point at.
 */
public class PropertyTypeFilter implements PropertyFilter {

  Class mType;

  public PropertyTypeFilter(Class pType) {
    mType = pType;
  }

  public Class getType() {
    return mType;
  }

  public boolean acceptProperty(PropertyDescriptor pDescriptor) {
    return accept(pDescriptor.getPropertyType());
  }

  public boolean acceptProperty(DynamicPropertyDescriptor pDescriptor) {
    return accept(pDescriptor.getPropertyType());
  }

  boolean accept(Class pType) {
    // With no target type, every property is accepted. A property whose type is null is refused.
    if (mType == null)
      return true;
    if (pType == null)
      return false;
    // Boxing both sides lets an int property match an Integer or Number target, and an Integer
    // property match an int target.
    return wrap(mType).isAssignableFrom(wrap(pType));
  }

  static Class wrap(Class pType) {
    if (!pType.isPrimitive())
      return pType;
    if (pType == Integer.TYPE) return Integer.class;
    if (pType == Boolean.TYPE) return Boolean.class;
    if (pType == Long.TYPE) return Long.class;
    if (pType == Double.TYPE) return Double.class;
    if (pType == Float.TYPE) return Float.class;
    if (pType == Short.TYPE) return Short.class;
    if (pType == Byte.TYPE) return Byte.class;
    if (pType == Character.TYPE) return Character.class;
    // void, the only remaining primitive, is returned unchanged.
    return pType;
  }
}
