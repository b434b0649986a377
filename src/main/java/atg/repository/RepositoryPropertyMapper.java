/*
 * Adapter between repository items and the generic DynamicBeans property access. Once register has
 * run, reads and writes on RepositoryItem objects and bean-info requests for item descriptors come
 * here. Each call first obtains the item's descriptor, then checks whether that descriptor defines
 * the property. Reads fall back to introspected Java bean getters; writes do not. Failures are
 * turned into PropertyNotFoundException or IntrospectionException.
 */
package atg.repository;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanTyper;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Lets DynamicBeans read and write the properties of repository items (the properties their
 * item descriptor defines, then the Java bean properties of the item object, such as
 * repositoryId), and describe items and item descriptors by their item descriptor.
 */
public class RepositoryPropertyMapper implements DynamicPropertyMapper, DynamicBeanTyper
{
  /**
   * Set only inside the synchronized register, so concurrent callers end up registering a single
   * mapper instance.
   */
  static boolean sRegistered;

  /** Registers the mapper for RepositoryItem and RepositoryItemDescriptor, once. */
  public static synchronized void register() {
    if (sRegistered)
      return;
    RepositoryPropertyMapper mapper = new RepositoryPropertyMapper();
    DynamicBeans.registerPropertyMapper(RepositoryItem.class, mapper);
    DynamicBeans.registerBeanTyper(RepositoryItemDescriptor.class, mapper);
    sRegistered = true;
  }

  /**
   * Converts the checked RepositoryException into PropertyNotFoundException, keeping it as the
   * cause, so mapper methods declare only that exception.
   */
  static RepositoryItemDescriptor descriptor(Object pBean) throws PropertyNotFoundException {
    try {
      return ((RepositoryItem)pBean).getItemDescriptor();
    }
    catch (RepositoryException exc) {
      throw new PropertyNotFoundException("Cannot get the item descriptor of " + pBean, exc);
    }
  }

  static PropertyDescriptor beanProperty(Object pBean, String pName) {
    try {
      // Linear scan of the class's introspected properties. It returns null when no name matches
      // or when introspection fails.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors())
        if (pd.getName().equals(pName))
          return pd;
    }
    catch (IntrospectionException exc) {
    }
    return null;
  }

  public Object getPropertyValue(Object pBean, String pPropertyName) throws PropertyNotFoundException {
    RepositoryItem item = (RepositoryItem)pBean;
    RepositoryItemDescriptor desc = descriptor(pBean);
    // With no descriptor, every name goes straight to the item. Names the descriptor defines are
    // also read from the item.
    if (desc == null || desc.hasProperty(pPropertyName))
      return item.getPropertyValue(pPropertyName);
    // Otherwise a bean getter is tried. For example, repositoryId is read by invoking
    // getRepositoryId when the descriptor has no such property.
    PropertyDescriptor pd = beanProperty(pBean, pPropertyName);
    if (pd == null || pd.getReadMethod() == null)
      throw new PropertyNotFoundException("No property " + pPropertyName + " in item descriptor "
                                          + desc.getItemDescriptorName());
    try {
      // Any failure of the reflective call, including an exception thrown by the getter itself,
      // becomes PropertyNotFoundException with the property name as message.
      return pd.getReadMethod().invoke(pBean);
    }
    catch (Exception exc) {
      throw new PropertyNotFoundException(pPropertyName, exc);
    }
  }

  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue) throws PropertyNotFoundException {
    // Writes need a MutableRepositoryItem. Unlike reads, names the descriptor does not define are
    // rejected instead of being tried as bean setters.
    if (!(pBean instanceof MutableRepositoryItem))
      throw new PropertyNotFoundException("Item " + pBean + " is not mutable");
    RepositoryItemDescriptor desc = descriptor(pBean);
    if (desc != null && !desc.hasProperty(pPropertyName))
      throw new PropertyNotFoundException("No property " + pPropertyName + " in item descriptor "
                                          + desc.getItemDescriptorName());
    try {
      ((MutableRepositoryItem)pBean).setPropertyValue(pPropertyName, pValue);
    }
    catch (RuntimeException exc) {
      // Runtime failures of the item's own setter are rethrown as PropertyNotFoundException, with
      // the message and cause kept.
      throw new PropertyNotFoundException("Cannot set " + pPropertyName + " of " + pBean + ": " + exc.getMessage(), exc);
    }
  }

  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException {
    try {
      // Item descriptors are DynamicBeanInfo, so the descriptor itself serves as the bean info.
      return ((RepositoryItem)pBean).getItemDescriptor();
    }
    catch (RepositoryException exc) {
      throw new IntrospectionException("Cannot get the item descriptor of " + pBean + ": " + exc.getMessage());
    }
  }

  public DynamicBeanInfo getBeanInfoFromType(Object pDescription) throws IntrospectionException {
    // The description must be a RepositoryItemDescriptor; anything else fails the cast with
    // ClassCastException.
    return (RepositoryItemDescriptor)pDescription;
  }
}
