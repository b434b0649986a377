/*
 * Links an order to one object, with a getter and setter for the order end.
 */
package atg.commerce.order;

/** A relationship whose one end is the order. */
public interface OrderRelationship extends Relationship
{
  public Order getOrder();

  public void setOrder(Order pOrder);
}
