package atg.commerce.order.processor;

import atg.commerce.order.PaymentGroup;

/**
 * Adds a typed accessor over the inherited map. The payment group is stored under the key
 * "PaymentGroup", so code using the map directly must use that exact key.
 */
public class ValidatePaymentGroupPipelineArgs
  extends ValidationPipelineArgs
{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ValidatePaymentGroupPipelineArgs.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * Sets payment group being validated.
   * @param pPaymentGroup A payment group.
   */
  public void setPaymentGroup(PaymentGroup pPaymentGroup) { put("PaymentGroup", pPaymentGroup); }

  //-------------------------------------
  /**
   * Gets payment group being validated.
   * @return A payment group.
   */
  public PaymentGroup getPaymentGroup() { return (PaymentGroup) get("PaymentGroup"); }
}
