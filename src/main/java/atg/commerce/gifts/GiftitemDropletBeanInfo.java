/*
 * Registers GiftitemDroplet's parameters with the droplet framework: giftlistId and giftId as
 * string inputs, and output and error as open parameters. During static initialization,
 * createBeanDescriptor combines these four descriptors with a summary text and two category
 * strings, and getBeanDescriptor returns the result. Because sBeanDescriptor's initializer reads
 * sParamDescriptors, the array must remain declared first.
 */
package atg.commerce.gifts;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the BeanInfo class for GiftitemDroplet.
 * 
 */
public class GiftitemDropletBeanInfo extends DropletBeanInfo
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftitemDropletBeanInfo.java#2 $$Change: 768796 $";


  /**
   * Passed as the final two arguments of createBeanDescriptor to file the droplet under servlet
   * beans and the gifts feature.
   */
  public static final String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static final String FEATURE_COMPONENT_CATEGORY = "Gifts";

  //-------------------------------------
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor("giftlistId", "The id of the giftlist", 
                    String.class, false, false),
    new ParamDescriptor("giftId", "The id of the gift", 
                    String.class, false, false),
    new ParamDescriptor("output", "Rendered on success of removing or buying item off list.",
                    DynamoServlet.class, true, true),
    new ParamDescriptor("error", "Any exception that may have occured during processing.",
                    DynamoServlet.class, true, true)
};
  //-------------------------------------

  private static final BeanDescriptor sBeanDescriptor = 
    createBeanDescriptor(GiftitemDroplet.class, null, 
  "This servlet bean allows one to remove or buy a gift off a customer's personal giftlist.",
                         sParamDescriptors,
                         FUNCTIONAL_COMPONENT_CATEGORY, FEATURE_COMPONENT_CATEGORY);

 
  /**
   * Get the bean descriptor.
   * @return The bean descriptor for this class.
   **/
  public BeanDescriptor getBeanDescriptor() {
    // Hands out the shared descriptor created once when the class was loaded.
    return sBeanDescriptor;
  }
}
