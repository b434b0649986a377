package atg.beans;

import java.beans.IntrospectionException;

/**
 * Reads and writes the properties of the beans of one kind (registered with
 * DynamicBeans.registerPropertyMapper for a class or interface).
 */
public interface DynamicPropertyMapper
{
  /** Returns the value of the named property */
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException;

  /** Sets the value of the named property */
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException;

  /** Returns the info describing the bean */
  public DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException;
}
