/*
 * Tree node whose user object is a DynamicPropertyDescriptor. It supplies the bean info of the
 * property's type and uses the property name as the node's string form.
 */
package atg.ui.common.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;

import java.beans.IntrospectionException;

/**
 * Tree node of one property of a dynamic bean; its children are the properties of the
 * property's own type.
 */
public class PropertyDynamicBeanTreeNode extends DynamicParamTreeNode {

  public PropertyDynamicBeanTreeNode (DynamicPropertyDescriptor pDescriptor) {
    super(pDescriptor);
  }

  public DynamicBeanInfo getDynamicBeanInfo() {
    try {
      return ((DynamicPropertyDescriptor) getUserObject()).getPropertyBeanInfo();
    }
    catch (IntrospectionException exc) {
      // An introspection failure gives null instead of an exception, so the node simply has no
      // bean info to expand.
      return null;
    }
  }

  public String toString() {
    return ((DynamicPropertyDescriptor) getUserObject()).getName();
  }
}
