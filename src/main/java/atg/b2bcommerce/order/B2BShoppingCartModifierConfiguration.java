package atg.b2bcommerce.order;

import atg.commerce.order.ShoppingCartModifierConfiguration;

/**
 * Specialized ShoppingCartModifierConfiguration for the B2B project.
 *
 */
public class B2BShoppingCartModifierConfiguration
  extends ShoppingCartModifierConfiguration {

  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BShoppingCartModifierConfiguration.java#2 $$Change: 768806 $";

  /**
   * Holder for CostCenterManager object. Injected.
   */
  CostCenterManager mCostCenterManager;

  // -------------------------------------
  /**
   * Sets CostCenterManager.
   *
   * @param pCostCenterManager CostCenterManager.
   */
  public void setCostCenterManager(CostCenterManager pCostCenterManager) {
    // Only the manager is held here. The form handler copies it into itself when the configuration
    // is set, so later changes here are not seen there.
    mCostCenterManager = pCostCenterManager;
  }

  /**
   * Gets CostCenterManager.
   *
   * @return CostCenterManager the CostCenterManager object.
   */
  public CostCenterManager getCostCenterManager() {
    return mCostCenterManager;
  }
}
