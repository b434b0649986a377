/*
 * Builds new test orders from text definitions in a Properties map, creating each order through
 * the order manager and then setting shipping and card details on its first groups. Every call
 * creates a new order, so asking twice for one key gives two orders.
 */
package atg.commerce.devtest.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.GenericService;

import java.util.Properties;

/**
 * Builds test orders from their definitions: each key ("1", "2"...) maps to
 * "profileId;sku:product:quantity,...;shippingMethod;cardNumber;expMonth/expYear".
 */
public class OrderLoader extends GenericService
{
  private SimpleOrderManager mOrderManager;
  public SimpleOrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(SimpleOrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private Properties mOrderDefinitions = new Properties();
  public Properties getOrderDefinitions() { return mOrderDefinitions; }
  public void setOrderDefinitions(Properties pDefinitions) { mOrderDefinitions = pDefinitions; }

  /** A new order built from the definition of the key. */
  public Order getOrder(String pKey) throws CommerceException {
    String definition = getOrderDefinitions().getProperty(pKey);
    if (definition == null)
      throw new CommerceException("No test order " + pKey);
    // A definition with fewer than two semicolon-separated fields is rejected before any order is
    // created.
    String[] parts = definition.split(";");
    if (parts.length < 2)
      throw new CommerceException("Test order " + pKey + " needs a profile and items: " + definition);
    Order order = getOrderManager().createOrder(parts[0].trim());
    for (String line : parts[1].split(",")) {
      // Example: "s1:p1:2" adds quantity 2 of s1 with product p1, and "s1" alone adds quantity 1
      // with a null product. A non-numeric quantity throws NumberFormatException.
      String[] item = line.trim().split(":");
      getOrderManager().addItemToOrder(order, item[0], item.length > 1 ? item[1] : null,
                                       item.length > 2 ? Long.parseLong(item[2]) : 1);
    }
    // The shipping method goes on the first shipping group only, and is skipped when the order has
    // none.
    if (parts.length > 2 && order.getShippingGroupCount() > 0)
      ((ShippingGroup) order.getShippingGroups().get(0)).setShippingMethod(parts[2].trim());
    if (parts.length > 4 && order.getPaymentGroups().get(0) instanceof CreditCard) {
      CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
      card.setCreditCardNumber(parts[3].trim());
      // With no slash in the expiry field, the whole field becomes the month and the year is null.
      String[] expiry = parts[4].trim().split("/");
      card.setExpirationMonth(expiry[0]);
      card.setExpirationYear(expiry.length > 1 ? expiry[1] : null);
    }
    return order;
  }
}
