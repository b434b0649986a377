package atg.commerce.order.processor;

import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * Arguments are kept as entries of this HashMap under the fixed keys "Order", "OrderManager" and
 * "Locale". A getter returns null when its key is absent. It throws ClassCastException if another
 * type was put under that key.
 */
public class ValidationPipelineArgs
  extends HashMap
{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ValidationPipelineArgs.java#2 $$Change: 768796 $";

  OrderManager mOrderManager;

  //-------------------------------------
  /**
   * Sets order to be validated.
   * @param pOrder Order to be validated.
   */
  public void setOrder(Order pOrder) { put("Order", pOrder); }


  //-------------------------------------
  /**
   * Gets order to be validated.
   * @return Order to be validated.
   */
  public Order getOrder() { return (Order) get("Order"); }


  //-------------------------------------
  /**
   * Sets order manager for order being validated.
   * @param pOrderManager Order manager for order being validated.
   */
  public void setOrderManager(OrderManager pOrderManager) { put("OrderManager", pOrderManager); }


  //-------------------------------------
  /** Gets order manager for order being validated.
   * @return Order manager for order being validated.
   */
  public OrderManager getOrderManager() { return (OrderManager) get("OrderManager"); }


  //-------------------------------------
  /**
   * Sets locale used for this order.
   * @param pLocale Locale used for order.
   */
  public void setLocale(Locale pLocale) { put("Locale", pLocale); }


  //-------------------------------------
  /**
   * Gets locale used for order.
   * @return Locale used for order.
   */
  public Locale getLocale() { return (Locale) get("Locale"); }
}
