/*
 * Provides only String constants, shared as fixed spellings by any class that implements or refers
 * to this interface; the first group names entries of the parameter map, and the last three name
 * chains.
 */
package atg.commerce.order;

/**
 * Keys of the parameter map that the order chains pass to their processors, and the ids of
 * those chains.
 */
public interface PipelineConstants
{
  public static final String ORDER = "Order";
  public static final String ORDERMANAGER = "OrderManager";
  public static final String LOCALE = "Locale";
  public static final String PAYMENTMANAGER = "PaymentManager";
  public static final String PRICINGTOOLS = "PricingTools";
  public static final String PRICINGMODELS = "PricingModels";
  public static final String PROFILE = "Profile";

  /**
   * These are chain ids, not parameter keys; a processor finds its inputs under the keys above.
   */
  public static final String PROCESS_ORDER_CHAIN = "processOrder";
  public static final String UPDATE_ORDER_CHAIN = "updateOrder";
  public static final String REPRICE_ORDER_CHAIN = "repriceOrder";
}
