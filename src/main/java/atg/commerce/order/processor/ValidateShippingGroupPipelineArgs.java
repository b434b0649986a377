package atg.commerce.order.processor;

import atg.commerce.order.ShippingGroup;

/**
 * Adds a typed accessor over the inherited map. The shipping group is stored under the key
 * "ShippingGroup", so code using the map directly must use that exact key.
 */
public class ValidateShippingGroupPipelineArgs
  extends ValidationPipelineArgs
{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ValidateShippingGroupPipelineArgs.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * Sets shipping group being validated.
   * @param pShippingGroup ShippingGroup.
   */
  public void setShippingGroup(ShippingGroup pShippingGroup) { put("ShippingGroup", pShippingGroup); }

  //-------------------------------------
  /**
   * Gets shipping group being validated.
   * @return ShippingGroup.
   */
  public ShippingGroup getShippingGroup() { return (ShippingGroup) get("ShippingGroup"); }
}
