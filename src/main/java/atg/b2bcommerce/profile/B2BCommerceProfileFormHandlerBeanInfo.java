/*
 * Supplies JavaBeans introspection data for B2BCommerceProfileFormHandler. Each kind of descriptor
 * is built on first request and cached in a static field shared by all instances. The bean
 * descriptor takes its short description and icon from a resource bundle that is loaded once.
 * Event set, method and property descriptors come from the GeneratedBeanInfo merge helpers applied
 * to the superclass chain. A getter regenerates its value only while the cached field is null, so
 * whatever a setter stores is returned as is until it is reset to null.
 */
package atg.b2bcommerce.profile;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Additional BeanInfo information for atg.b2bcommerce.profile.B2BCommerceProfileFormHandler.
 *
 */
public class B2BCommerceProfileFormHandlerBeanInfo extends GeneratedBeanInfo {
  public static String beanInfoGeneratorVersion = "$Id$";

  //---------------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------------
  static B2BCommerceProfileFormHandlerBeanInfo mBeanInfo;
  static BeanDescriptor beanDescriptor;
  static EventSetDescriptor[] eventSetDescriptors;
  static MethodDescriptor[] methodDescriptors;
  static PropertyDescriptor[] propertyDescriptors;
  /**
   * Loaded by _initResourceBundle and read directly by generateBeanDescriptorData, so it must be
   * initialised before any description strings are fetched.
   */
  static ResourceBundle mResourceBundle;

  //---------------------------------------------------------------------------
  // member methods
  //---------------------------------------------------------------------------

  private static synchronized ResourceBundle _initResourceBundle()
  {
    // The method is synchronized, so the null check and the load run under the class lock and the
    // bundle is fetched once; ResourceBundle.getBundle throws MissingResourceException if the
    // bundle cannot be found.
    if (mResourceBundle == null)
      mResourceBundle = ResourceBundle.getBundle("atg.b2bcommerce.profile.ProfileBeanInfoResources");

    return mResourceBundle;
  }

  private B2BCommerceProfileFormHandlerBeanInfo getB2BCommerceProfileFormHandlerBeanInfo()
  {
    // Called first so that mResourceBundle is non-null before generateBeanDescriptorData reads
    // strings from it.
    _initResourceBundle();

    // The same static instance is created once and then passed as the target of every merge call
    // below.
    if (mBeanInfo == null) {
      mBeanInfo = new B2BCommerceProfileFormHandlerBeanInfo();
    }

    return mBeanInfo;
  }

  private void generateBeanDescriptorData()
  {
    B2BCommerceProfileFormHandlerBeanInfo lBeanInfo = getB2BCommerceProfileFormHandlerBeanInfo();
      
    beanDescriptor              = new BeanDescriptor (B2BCommerceProfileFormHandler.class);
    beanDescriptor.setExpert( false );
    beanDescriptor.setHidden( false );
    // ResourceBundle.getString throws MissingResourceException if this key or the icon key is
    // absent, and the descriptor is then left partly built in the static field.
    beanDescriptor.setShortDescription(mResourceBundle.getString("B2BCommerceProfileFormHandler.shortDescription" ));
    beanDescriptor.setValue("functionalComponentCategory", "Form Handlers");
    beanDescriptor.setValue("featureComponentCategory", "");
    beanDescriptor.setValue("icon", mResourceBundle.getString("B2BCommerceProfileFormHandler.icon"));

    // The descriptor is installed on the shared instance before mergeSuperclassAttributeBeanInfos
    // receives that instance.
    lBeanInfo.setBeanDescriptor (beanDescriptor);
    mergeSuperclassAttributeBeanInfos(B2BCommerceProfileFormHandler.class, lBeanInfo);
  }
  
  private void generateEventSetDescriptorData()
  {
    B2BCommerceProfileFormHandlerBeanInfo lBeanInfo = getB2BCommerceProfileFormHandlerBeanInfo();
    // A fresh map is made for each generation and handed to the merge helper along with the shared
    // instance.
    ConcurrentHashMap lDescriptorMap = new ConcurrentHashMap();

    eventSetDescriptors = mergeSuperclassEventSetBeanInfos(B2BCommerceProfileFormHandler.class, lBeanInfo, lDescriptorMap);
  }
  
  private void generateMethodDescriptorData()
  {
    B2BCommerceProfileFormHandlerBeanInfo lBeanInfo = getB2BCommerceProfileFormHandlerBeanInfo();
    ConcurrentHashMap lDescriptorMap = new ConcurrentHashMap();

    methodDescriptors = mergeSuperclassMethodBeanInfos(B2BCommerceProfileFormHandler.class, lBeanInfo, lDescriptorMap);
  }
  
  private void generatePropertyDescriptorData()
  {
    B2BCommerceProfileFormHandlerBeanInfo lBeanInfo = getB2BCommerceProfileFormHandlerBeanInfo();
    ConcurrentHashMap lDescriptorMap = new ConcurrentHashMap();

    propertyDescriptors = mergeSuperclassPropertyBeanInfos(B2BCommerceProfileFormHandler.class, lBeanInfo, lDescriptorMap);
  }
    
  public BeanDescriptor getBeanDescriptor()
  {
    // The descriptor is built on first access; later calls return the cached static value.
    if (beanDescriptor == null)
      generateBeanDescriptorData();

    return beanDescriptor;
  }
  
  public void setBeanDescriptor (BeanDescriptor pBeanDescriptor)
  {
    // Passing null makes the next getBeanDescriptor call rebuild the descriptor from the bundle.
    beanDescriptor = pBeanDescriptor;
  }

  public EventSetDescriptor[] getEventSetDescriptors()
  {
    if (eventSetDescriptors == null)
      generateEventSetDescriptorData();

    return eventSetDescriptors;
  }
  
  public void setEventSetDescriptors (EventSetDescriptor[] pEventSetDescriptors)
  {
    eventSetDescriptors = pEventSetDescriptors;
  }
  
  public MethodDescriptor[] getMethodDescriptors()
  {
    if (methodDescriptors == null)
      generateMethodDescriptorData();

    return methodDescriptors;
  }
  
  public void setMethodDescriptors (MethodDescriptor[] pMethodDescriptors)
  {
    methodDescriptors = pMethodDescriptors;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The same lazy pattern as the other getters: the merge runs only while the cached array is
    // null.
    if (propertyDescriptors == null)
      generatePropertyDescriptorData();

    return propertyDescriptors;
  }
    
  public void setPropertyDescriptors (PropertyDescriptor[] pPropertyDescriptors)
  {
    propertyDescriptors = pPropertyDescriptors;
  }

}
