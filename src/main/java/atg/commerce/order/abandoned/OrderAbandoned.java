/*
 * A message object describing an abandoned order: its order and profile ids, abandonment state,
 * total amount, currency code and message type. Callers fill it through the setters and read it
 * back through the getters, with no checks on any value. getType overrides the inherited method to
 * return the locally stored type, and toString prints every field on its own line.
 */
package atg.commerce.order.abandoned;

import atg.commerce.messaging.CommerceMessageImpl;

/**
 * OrderAbandoned message about an abandoned order.
 * <p>
 * It carries the order ID, the profile ID, the abandonment state of the order,
 * the order's total amount, the order's currency code and the message type.
 */
public class OrderAbandoned extends CommerceMessageImpl {
  //--------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------
  
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/OrderAbandoned.java#2 $$Change: 768796 $";

  
  //--------------------------------------------------------------------
  // MEMBERS
  //--------------------------------------------------------------------
  
  String mOrderId;
  String mProfileId;
  String mAbandonmentState;
  /**
   * A primitive double, so it reads as 0.0 until setAmount is called, while the String fields read
   * as null.
   */
  double mAmount;
  String mCurrencyCode;
  /**
   * Backs the getType override and has no initial value, so the type stays null until setType is
   * called.
   */
  String mType;

  //--------------------------------------------------------------------
  // PROPERTIES
  //--------------------------------------------------------------------
  
  //-------------------------------------
  // Property: OrderId
  //-------------------------------------
  public void setOrderId(String pOrderId) {
    mOrderId = pOrderId;
  }
  public String getOrderId() {
    return mOrderId;
  }

  //-------------------------------------
  // Property: ProfileId
  //-------------------------------------
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }
  public String getProfileId() {
    return mProfileId;
  }

  //-------------------------------------
  // Property: AbandonmentState
  //-------------------------------------
  public void setAbandonmentState(String pAbandonmentState) {
    mAbandonmentState = pAbandonmentState;
  }
  public String getAbandonmentState() {
    return mAbandonmentState;
  }

  //-------------------------------------
  // Property: Amount
  //-------------------------------------
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  }
  public double getAmount() {
    return mAmount;
  }

  //-------------------------------------
  // Property: CurrencyCode
  //-------------------------------------
  public void setCurrencyCode(String pCurrencyCode) {
    mCurrencyCode = pCurrencyCode;
  }
  public String getCurrencyCode() {
    return mCurrencyCode;
  }

  //-------------------------------------
  // Property: Type
  //-------------------------------------
  public void setType(String pType) {
    mType = pType;
  }
  
  /**
   * Return type of the message
   */
  @Override
  public String getType() {
    // Returns only what setType stored, null if it was never called.
    return mType;
  }

  @Override
  public String toString() {
    // Builds one line per field in the same order as the fields are declared, after a header line.
    StringBuffer sb = new StringBuffer();
    sb.append("OrderAbandoned message");
    sb.append("\n");    
    // String concatenation prints an unset id as the text "null" instead of throwing.
    sb.append("Order ID = "+getOrderId()+"\n");
    sb.append("Profile ID = "+getProfileId()+"\n");
    sb.append("Abandonment State = "+getAbandonmentState()+"\n");
    // The double goes through Double.toString, so 19.5 prints as "19.5" and an unset amount prints
    // as "0.0".
    sb.append("Amount = "+getAmount()+"\n");
    sb.append("Currency code = "+getCurrencyCode()+"\n");
    sb.append("Type = "+getType()+"\n");
    return sb.toString();
  }
}
