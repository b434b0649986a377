package atg.beans;

import java.beans.IntrospectionException;

/**
 * Builds the DynamicBeanInfo for a type description (registered with
 * DynamicBeans.registerBeanTyper for the class of the descriptions).
 */
public interface DynamicBeanTyper
{
  /** Returns the info for the beans of the described type */
  public DynamicBeanInfo getBeanInfoFromType(Object pDescription)
    throws IntrospectionException;
}
