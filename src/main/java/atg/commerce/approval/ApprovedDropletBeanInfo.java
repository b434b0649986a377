/*
 * Design-time description of ApprovedDroplet's order input and its true and false outputs, built
 * once when the class loads.
 */
package atg.commerce.approval;

import atg.commerce.order.Order;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/** Describes the parameters of ApprovedDroplet. */
public class ApprovedDropletBeanInfo extends DropletBeanInfo
{
  /**
   * These parameter names must match the strings ApprovedDroplet reads and renders.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor("order", "The order to check", Order.class, false, false),
    new ParamDescriptor("true", "Rendered if the order was approved", DynamoServlet.class, true, true),
    new ParamDescriptor("false", "Rendered otherwise", DynamoServlet.class, true, true)
  };

  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(ApprovedDroplet.class, null, "Tells whether an order was approved",
                         sParamDescriptors, "Servlet Beans", "Order Approval");

  /**
   * Returns the single shared descriptor that was built at class load.
   */
  public BeanDescriptor getBeanDescriptor() {
    return sBeanDescriptor;
  }
}
