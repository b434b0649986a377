package atg.commerce.order;

import atg.commerce.messaging.CommerceMessageImpl;

//--------------------------------------------------------------------------
/** Message carrying a saved order.
 */
public class OrderSaved
  extends CommerceMessageImpl
{

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/OrderSaved.java#2 $$Change: 768796 $";


  //-------------------------------------
  // Member constants and declarations
  //-------------------------------------

  /** This is the message type. */
  public static final String TYPE = "atg.commerce.order.OrderSaved";

  /** These are the properties. */
  Order mOrder;


  //-------------------------------------
  // Member methods
  //-------------------------------------


  //-------------------------------------
  /**
   * Set the order.
   * @param pOrder the order.
   */
  
  public void setOrder(Order pOrder)
  {
    // Null is accepted here, and toString prints it as null.
    mOrder = pOrder;
  }

  //-------------------------------------
  /**
   * Get the order.
   */
  
  public Order getOrder()
  {
    return mOrder;
  }


  //-------------------------------------
  /**
   * @return the message type.
   */
  
  @Override
  public String getType()
  {
    // Every instance reports the fixed TYPE constant, whatever order it carries.
    return TYPE;
  }


  //-------------------------------------
  // Output methods
  //-------------------------------------

  //-------------------------------------
  /** Returns a String of the object for easy readability
   */
  @Override
  public String toString ()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("OrderSaved:\n");

    if(getOrder() != null)
    {
      // Only the order id is printed, so the output stays short whatever the order holds.
      sb.append("    order  = "+getOrder().getId()+"\n");
    }
    else
    {
      // Reached only when the order is null, so this prints "order  = null".
      sb.append("    order  = "+getOrder()+"\n");
    }

    return sb.toString();

  }

} // OrderSaved
