package atg.commerce.order.processor;

import atg.commerce.order.CostCenter;

/**
 * Adds a typed accessor over the inherited map. The cost center is stored under the key
 * "CostCenter", so code using the map directly must use that exact key.
 */
public class ValidateCostCenterPipelineArgs
  extends ValidationPipelineArgs
{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ValidateCostCenterPipelineArgs.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * Sets cost center being validated.
   * @param pCostCenter A CostCenter.
   */
  public void setCostCenter(CostCenter pCostCenter) { put("CostCenter", pCostCenter); }

  //-------------------------------------
  /**
   * Gets cost center being validated.
   * @return A CostCenter.
   */
  public CostCenter getCostCenter() { return (CostCenter) get("CostCenter"); }
}
