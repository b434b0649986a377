/*
 * Describes the IsHardGoodsDroplet servlet bean to tools: an "order" parameter typed as OrderImpl
 * and two rendered parameters, "true" and "false", are packed with a description and two category
 * names into one BeanDescriptor when the class is loaded. getBeanDescriptor then hands back that
 * prebuilt descriptor.
 */
package atg.commerce.order;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * Bean Info for Is Hardgoods Droplet
 * 
 */
public class IsHardGoodsDropletBeanInfo 
  extends DropletBeanInfo
{
  //-------------------------------------
  // Class Version String
  //-------------------------------------
  
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/IsHardGoodsDropletBeanInfo.java#2 $$Change: 768796 $";
  /**
   * Passed with the feature category to createBeanDescriptor, so renaming either changes how the
   * bean is grouped.
   */
  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static String FEATURE_COMPONENT_CATEGORY = "Order Management";

  //-------------------------------------
  // Parameter descriptors
  //-------------------------------------
  private static final ParamDescriptor[] sParamDescriptors =
  {
      new ParamDescriptor("order", "Order object that is inspected for a HardgoodShippingGroup with commerce items.",
              OrderImpl.class, false, false),
      
      new ParamDescriptor("true", "Rendered if order contains items in a HardgoodShippingGroup",
          DynamoServlet.class, true, true),
      
      new ParamDescriptor("false", "Rendered if order does not contain items in a HardgoodShippingGroup",
          DynamoServlet.class, true, true) 
      
      
  };

  //-------------------------------------
  // Bean descriptor
  //-------------------------------------
  private static final BeanDescriptor sBeanDescriptor = createBeanDescriptor(
      IsHardGoodsDroplet.class, null,
      "A Dynamo Servlet Bean that can be used to " +
      "determine if an order contains any Hardgood shipping groups." ,
      sParamDescriptors,
      FUNCTIONAL_COMPONENT_CATEGORY,
      FEATURE_COMPONENT_CATEGORY);

  //---------------------------------------------------------------------------
  /**
   * get bean descriptor
   *
   */
  public BeanDescriptor getBeanDescriptor() {
    // Every call returns the same static descriptor. It is valid only because sParamDescriptors is
    // declared above sBeanDescriptor; static initializers run in text order, so swapping them
    // would pass null parameter descriptors.
    return sBeanDescriptor;
  }

  //---------------------------------------------------------------------------
}  // end of IsHardGoodsDropletBeanInfo
