/*
 * Publishes design-time metadata for the shipping-methods servlet bean. Static descriptors for its
 * inputs and for its output open parameter are built once when the class loads. They are bundled
 * with the two category strings into a single BeanDescriptor, which getBeanDescriptor returns
 * unchanged.
 */
package atg.commerce.pricing;

import atg.commerce.order.ShippingGroup;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;
import java.util.Collection;
import java.util.List;

/**
 * Display available shipping methods for a particular shipping group.
 *
 */
public class AvailableShippingMethodsDropletBeanInfo extends DropletBeanInfo
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/AvailableShippingMethodsDropletBeanInfo.java#2 $$Change: 768796 $";
  
  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static String FEATURE_COMPONENT_CATEGORY = "Fulfillment";
   
  /**
   * Describes the list made available while the output parameter renders. It must be initialized
   * before sParamDescriptors, which references it, because static fields initialize in source
   * order.
   */
  private static final ParamDescriptor sOutputDescriptors[] = 
  {
    new ParamDescriptor("availableShippingMethods",
    					"A list of shipping method codes which can be used as a shippingMethod value in a HardgoodShippingGroup",
    					List.class,
    					true, true)
  };
    
  /**
   * Of the five entries, shippingGroup is the only one whose two flags are both false, and output
   * alone nests sOutputDescriptors as its sub-parameters.
   */
  private static final ParamDescriptor sParamDescriptors[] = 
  {
    new ParamDescriptor("shippingGroup",
    					"The ShippingGroup that needs to be shipped",
    					ShippingGroup.class, false, false),
    new ParamDescriptor("pricingModels",
    					"A collection of shipping pricing models",
    					Collection.class, true, false),
    new ParamDescriptor("profile",
    					"The RepositoryItem which represents the user requesting the shipping methods.",
    					RepositoryItem.class, true, false),
	new ParamDescriptor("locale",
						"The locale of the user requesting the shipping methods.",
						Object.class, true, false),
    new ParamDescriptor("output",
    					"Output parameter that contains a list of shipping method codes.",
    					DynamoServlet.class, true, true, sOutputDescriptors)
  };
  
  /**
   * Depends on sParamDescriptors and both category fields already being set, so it must stay
   * declared after them.
   */
  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(AvailableShippingMethodsDropletBeanInfo.class,
                         null,
                         "Display available shipping methods for a particular shipping group.",
                         sParamDescriptors,
                         FUNCTIONAL_COMPONENT_CATEGORY,
                         FEATURE_COMPONENT_CATEGORY);

  /**
   * Gets the bean description.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    return sBeanDescriptor;
  }
}
