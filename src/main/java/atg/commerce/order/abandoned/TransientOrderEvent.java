package atg.commerce.order.abandoned;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.repository.RepositoryItem;

/**
 * TransientOrderEvent message about an order.
 * <p>
 * It carries the order ID, the profile repository item, the order's total amount,
 * the order's currency code, the submitted indicator and the message type.
 * The type defaults to atg.commerce.order.abandoned.TransientOrderEvent.
 * The profile is the subject of the message.
 */
public class TransientOrderEvent extends CommerceMessageImpl {

  //--------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------
  
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/TransientOrderEvent.java#2 $$Change: 768796 $";

  /**
   * Default message type. The mType initializer assigns it to every instance, whichever
   * constructor is used.
   */
  public static final String TYPE = "atg.commerce.order.abandoned.TransientOrderEvent";
  
  //--------------------------------------------------------------------
  // MEMBERS
  //--------------------------------------------------------------------
  
  String mOrderId;
  /**
   * With the no-arg constructor these stay null, 0.0 and 0. mSubmitted is carried as given, and no
   * range is enforced.
   */
  RepositoryItem mProfile;
  double mAmount;
  String mCurrencyCode;
  int mSubmitted;

  //--------------------------------------------------------------------
  // CONSTRUCTORS
  //--------------------------------------------------------------------
  
  /**
   * Constructor for TransientOrderEvent
   */
  public TransientOrderEvent() {}
  
  /**
   * Constructor with parameters
   * @param pProfile
   * @param pOrderId
   * @param pAmount
   * @param pCurrencyCode
   * @param pSubmitted
   */
  public TransientOrderEvent(RepositoryItem pProfile, String pOrderId, double pAmount, String pCurrencyCode, int pSubmitted) {
    // Values go through the setters, so a subclass that overrides them also sees the constructor
    // arguments.
    setProfile(pProfile);
    setOrderId(pOrderId);
    setAmount(pAmount);
    setCurrencyCode(pCurrencyCode);
    setSubmitted(pSubmitted);
  }  
  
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
  // Property: Profile
  //-------------------------------------
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }
  public RepositoryItem getProfile() {
    return mProfile;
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
  // Property: Submitted
  //-------------------------------------
  public void setSubmitted(int pSubmitted) {
    mSubmitted = pSubmitted;
  }
  public int getSubmitted() {
    return mSubmitted;
  }

  /**
   * This initializer runs before either constructor body, so setType is needed only to replace the
   * default.
   */
  String mType = TYPE;
  
  /**
   * Set event type
   * @param pType
   */
  public void setType(String pType) {
    mType = pType;
  }
  
  /**
   * Return type of the message
   */
  @Override
  public String getType() {
    return mType;
  }

  /**
   * Return subject of this message
   */
  public RepositoryItem getSubject() {
    // The profile doubles as the subject, so setProfile changes both.
    return mProfile;
  }
  
  @Override
  public String toString() {
    // The text omits the profile and the type. Unset Strings print as "null".
    StringBuffer sb = new StringBuffer();
    sb.append("TransientOrderEvent message");
    sb.append("\n");    
    sb.append("Order ID = "+getOrderId()+"\n");
    sb.append("Amount = "+getAmount()+"\n");
    sb.append("Currency code = "+getCurrencyCode()+"\n");
    sb.append("Submitted = "+getSubmitted()+"\n");
    return sb.toString();
  }
}
