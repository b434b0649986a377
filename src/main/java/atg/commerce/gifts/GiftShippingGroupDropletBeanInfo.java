/*
 * Describes GiftShippingGroupDroplet at design time. Four parameter descriptors, for the sg input
 * and the error, true and false open parameters, are built into a static array when the class
 * loads. That array, a summary text and two category strings go to createBeanDescriptor, and
 * getBeanDescriptor hands back the result. The array must stay declared above sBeanDescriptor,
 * because a static initializer may not name a field declared after it.
 */
package atg.commerce.gifts;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the BeanInfo class for GiftShippingGroupDroplet.
 * 
 */
public class GiftShippingGroupDropletBeanInfo extends DropletBeanInfo
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftShippingGroupDropletBeanInfo.java#2 $$Change: 768796 $";


  /**
   * Role and feature categories, passed as the last two arguments of createBeanDescriptor.
   */
  public static final String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static final String FEATURE_COMPONENT_CATEGORY = "Gifts";

  //-------------------------------------
  private static final ParamDescriptor[] sParamDescriptors =
{
new ParamDescriptor("sg", "The Shipping Group", 
                    String.class, false, false),
new ParamDescriptor("error", "Any exception that may have occured while looking up a giftlist", 
                    DynamoServlet.class, true, true),
new ParamDescriptor("true", "Rendered if shipping group contains gifts", 
                    DynamoServlet.class, true, true),
new ParamDescriptor("false", "Rendered if shipping group does not contain gifts", 
                    DynamoServlet.class, true, true),
};
  //-------------------------------------

  private static final BeanDescriptor sBeanDescriptor = 
    createBeanDescriptor(GiftShippingGroupDroplet.class, null, 
			 "This servlet bean checks for gifts in a shipping group and renders true or false.",
			 sParamDescriptors,
             FUNCTIONAL_COMPONENT_CATEGORY, FEATURE_COMPONENT_CATEGORY);

 
  /**
   * Get the bean descriptor.
   * @return The bean descriptor for this class.
   **/
  public BeanDescriptor getBeanDescriptor() {
    // Returns the single descriptor built when the class loads, so each call gives back the same
    // object.
    return sBeanDescriptor;
  }
}
