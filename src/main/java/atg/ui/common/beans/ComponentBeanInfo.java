package atg.ui.common.beans;

import atg.droplet.ParamDescriptor;

import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 *  This class provides some methods that will return a variety
 *  of extended attributes about a component.  These attributes
 *  as declared as Bean Descriptor attributes.
 */
public class ComponentBeanInfo extends SimpleBeanInfo {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/beans/ComponentBeanInfo.java#2 $$Change: 768621 $";

  /** Attribute name - the array of ParamDescriptors for this component */
  public static final String PARAM_DESCRIPTORS = "paramDescriptors";
  /** Attribute name - the ComponentCustomizer subclass that can customize this component */
  public static final String COMPONENT_CUSTOMIZER = "componentCustomizer";


  //---------------------------------------
  /** 
   * Returns the functional category for a component.
   */
  public static String getFunctionalComponentCategory(BeanInfo pInfo) {
    // Each getter reads a named bean descriptor attribute and casts it. An unset attribute yields
    // null; a value of another type throws ClassCastException.
    return (String) pInfo.getBeanDescriptor().getValue(
                                                       "functionalComponentCategory");
  }

  //---------------------------------------
  /** 
   * Returns the feature category for a component.
   */
  public static String getFeatureComponentCategory(BeanInfo pInfo) {
    return (String) pInfo.getBeanDescriptor().getValue(
                                                       "featureComponentCategory");
  }

  //---------------------------------------
  /** 
   * Returns the component customizer for a component.
   */
  public static Class getComponentCustomizerClass(BeanInfo pInfo) {
    // The attribute holds a class name, not a Class. loadClass turns a bad or missing name into
    // null rather than an exception.
    return loadClass(pInfo,
                     (String) pInfo.getBeanDescriptor().getValue(COMPONENT_CUSTOMIZER));
  }

  //---------------------------------------
  /** 
   * Returns the page wizard class for a page component.
   */
  public static Class getPageWizardClass(BeanInfo pInfo) {
    return loadClass(pInfo,
                     (String) pInfo.getBeanDescriptor().getValue("pageWizard"));
  }

  //---------------------------------------
  /** 
   * Returns the ParamDescriptors for a component.
   */
  public static ParamDescriptor[] getParamDescriptors(BeanInfo pInfo) {
    return (ParamDescriptor[]) 
      pInfo.getBeanDescriptor().getValue(PARAM_DESCRIPTORS);
  }

  //---------------------------------------
  /** 
   * Loads a class by name using the class loader of the bean class,
   * or Class.forName if it has none. Returns null on failure.
   */
  private static Class loadClass(BeanInfo info, String className) {
     // A null name returns null without trying to load anything.
     if (className != null)
       try {
	  // The bean class's own loader can resolve names visible only to it. A null loader means the
	  // bootstrap loader, hence the Class.forName fallback.
	  ClassLoader loader 
	    = info.getBeanDescriptor().getBeanClass().getClassLoader();
	  if (loader == null)
	     return Class.forName(className);
	  else
	     return loader.loadClass(className);
       } catch (Exception e) {
	  // Load failures are printed and swallowed; callers see only null.
	  e.printStackTrace();
       }

     return null;     
  }
  
}
