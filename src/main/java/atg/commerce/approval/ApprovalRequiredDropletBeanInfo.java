/*
 * Design-time description of ApprovalRequiredDroplet's order input and its true and false outputs,
 * built once and shared.
 */
package atg.commerce.approval;

import atg.commerce.order.Order;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/** Describes the parameters of ApprovalRequiredDroplet. */
public class ApprovalRequiredDropletBeanInfo extends DropletBeanInfo
{
  /**
   * These names must match the strings ApprovalRequiredDroplet reads and renders: order, true and
   * false.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor("order", "The order to check", Order.class, false, false),
    new ParamDescriptor("true", "Rendered if the order waits for approval", DynamoServlet.class, true, true),
    new ParamDescriptor("false", "Rendered otherwise", DynamoServlet.class, true, true)
  };

  /**
   * Built once when the class loads; getBeanDescriptor returns this same instance on every call.
   */
  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(ApprovalRequiredDroplet.class, null, "Tells whether an order waits for approval",
                         sParamDescriptors, "Servlet Beans", "Order Approval");

  public BeanDescriptor getBeanDescriptor() {
    return sBeanDescriptor;
  }
}
