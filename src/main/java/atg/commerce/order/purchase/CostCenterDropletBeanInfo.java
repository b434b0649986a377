/*
 * Bean info that tells the page tools which parameters CostCenterDroplet renders, listed under the
 * Servlet Beans and Order Management groups.
 */
package atg.commerce.order.purchase;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/** Describes the parameters of CostCenterDroplet. */
public class CostCenterDropletBeanInfo extends DropletBeanInfo
{
  /**
   * Built once when the class loads and shared by the bean descriptor below; output is declared
   * required and empty optional.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor("output", "Rendered once per cost center, with name and costCenter set",
                        DynamoServlet.class, false, true),
    new ParamDescriptor("empty", "Rendered when the buyer has no cost center",
                        DynamoServlet.class, true, true)
  };

  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(CostCenterDroplet.class, null, "Lists the cost centers of the buyer",
                         sParamDescriptors, "Servlet Beans", "Order Management");

  public BeanDescriptor getBeanDescriptor() {
    return sBeanDescriptor;
  }
}
