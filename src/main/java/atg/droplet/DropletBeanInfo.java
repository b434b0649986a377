/*
 * Static helpers build a BeanDescriptor that carries the bean class, the description and the
 * ParamDescriptor array under PARAM_DESCRIPTORS. They also add the customizer class name and the
 * two categories under their own keys. The shorter overloads pass null for the arguments they
 * leave out.
 */
package atg.droplet;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Base of the BeanInfo classes of droplets: builds the BeanDescriptor that
 * carries the droplet's parameters (value "paramDescriptors") and its
 * component categories.
 */
public class DropletBeanInfo extends SimpleBeanInfo
{
  /** the BeanDescriptor value that holds the ParamDescriptor[] */
  public static final String PARAM_DESCRIPTORS = "paramDescriptors";

  public static BeanDescriptor createBeanDescriptor(Class pBeanClass, String pCustomizerClassName,
                                                    String pDescription, ParamDescriptor[] pParams)
  {
    // Passes null for both categories, so neither key is set.
    return createBeanDescriptor(pBeanClass, pCustomizerClassName, pDescription, pParams, null, null);
  }

  public static BeanDescriptor createBeanDescriptor(Class pBeanClass, String pCustomizerClassName,
                                                    String pDescription, ParamDescriptor[] pParams,
                                                    String pFunctionalCategory)
  {
    return createBeanDescriptor(pBeanClass, pCustomizerClassName, pDescription, pParams, pFunctionalCategory, null);
  }

  /**
   * @param pCustomizerClassName the class name of the droplet's editing wizard, or null
   * @param pFunctionalCategory the component category shown by tools, or null
   * @param pFeatureCategory the feature category shown by tools, or null
   */
  public static BeanDescriptor createBeanDescriptor(Class pBeanClass, String pCustomizerClassName,
                                                    String pDescription, ParamDescriptor[] pParams,
                                                    String pFunctionalCategory, String pFeatureCategory)
  {
    BeanDescriptor bd = new BeanDescriptor(pBeanClass);
    bd.setShortDescription(pDescription);
    // Stored even when null, so readers must allow for a null array.
    bd.setValue(PARAM_DESCRIPTORS, pParams);
    // Only arguments that are not null become values, so tools see no entry for the others.
    if (pCustomizerClassName != null)
      bd.setValue("pageWizard", pCustomizerClassName);
    if (pFunctionalCategory != null)
      bd.setValue("functionalComponentCategory", pFunctionalCategory);
    if (pFeatureCategory != null)
      bd.setValue("featureComponentCategory", pFeatureCategory);
    return bd;
  }
}
