package atg.beans;

/**
 * Describes the properties of a dynamic bean: a Java bean, or an object
 * whose properties are only known at run time (a map, a repository item...).
 */
public interface DynamicBeanInfo
{
  /** Returns the bean descriptor, can be null */
  public DynamicBeanDescriptor getBeanDescriptor();

  /** Returns the descriptors of all the properties, can be null */
  public DynamicPropertyDescriptor[] getPropertyDescriptors();

  /** Returns true if the bean has the named property */
  public boolean hasProperty(String pPropertyName);

  /** Returns the names of all the properties, can be null */
  public String[] getPropertyNames();

  /** Returns the descriptor of the named property, or null */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName);

  /** Returns true if the object is an instance of the type this describes */
  public boolean isInstance(Object pObj);

  /** Returns true if the instances of the other type are instances of this one */
  public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo);
}
