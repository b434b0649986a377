package atg.commerce.order.purchase;

// Extends the CommerceIdentifierPaymentInfo class with the payment
// amount types used for commerce items.

public class CommerceItemPaymentInfo
  extends CommerceIdentifierPaymentInfo
{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/CommerceItemPaymentInfo.java#2 $$Change: 768796 $";

  /**
   * The getters below always return these fixed strings, so every commerce item payment info
   * reports the same amount types. Changing a value changes what all callers receive.
   */
  public static final String AMOUNT_TYPE = "PAYMENTAMOUNT";
  public static final String AMOUNTREMAINING_TYPE = "PAYMENTAMOUNTREMAINING";

  //-------------------------------------
  public String getAmountType() { return AMOUNT_TYPE; }

  //-------------------------------------
  public String getAmountRemainingType() {  return AMOUNTREMAINING_TYPE;  }

}
