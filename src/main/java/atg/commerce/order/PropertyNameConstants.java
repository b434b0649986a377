/*
 * Supplies the property-name strings that the order classes pass to getPropertyValue,
 * setPropertyValue and addChangedProperty, so each name is spelled once. The shipping classes here
 * use STATE, STATEDETAIL, QUANTITY, RELATIONSHIPTYPE, RELATIONSHIPCLASSTYPE and SHIPPINGGROUP.
 * ShippingGroupImpl still passes other names, such as shippingMethod and submittedDate, as
 * literals.
 */
package atg.commerce.order;

/**
 * Names of the order repository properties that the order objects read and write.
 */
public interface PropertyNameConstants
{
  public static final String ID = "id";
  public static final String AMOUNT = "amount";
  public static final String QUANTITY = "quantity";
  /**
   * setState writes an Integer under this name, but ShippingGroupImpl.getState also accepts a
   * state name stored here and converts it to its code.
   */
  public static final String STATE = "state";
  public static final String STATEDETAIL = "stateDetail";
  public static final String PROFILEID = "profileId";
  public static final String CATALOGREFID = "catalogRefId";
  public static final String PRODUCTID = "productId";
  public static final String ADJUSTMENTTYPE = "adjustmentType";
  public static final String RELATIONSHIPTYPE = "relationshipType";
  public static final String RELATIONSHIPCLASSTYPE = "relationshipClassType";
  public static final String SHIPPINGGROUP = "shippingGroup";
  public static final String COSTCENTER = "costCenter";
  public static final String CREDITCARDNUMBER = "creditCardNumber";
  public static final String CREDITCARDTYPE = "creditCardType";
  public static final String EXPIRATIONMONTH = "expirationMonth";
  public static final String EXPIRATIONDAYOFMONTH = "expirationDayOfMonth";
  public static final String EXPIRATIONYEAR = "expirationYear";
  public static final String EMAILADDRESS = "emailAddress";
  public static final String FIRSTNAME = "firstName";
  public static final String MIDDLENAME = "middleName";
  public static final String LASTNAME = "lastName";
  public static final String LOCATION_ID = "locationId";
  /**
   * Unlike the other values, this one starts with capitals, PONumber, and names are matched
   * exactly as spelled.
   */
  public static final String PO_NUMBER = "PONumber";
  public static final String PREFERRED_FORMAT = "preferredFormat";
  public static final String PREFERRED_DELIVERY_MODE = "preferredDeliveryMode";
  public static final String PAYMENT_DUE_DATE = "paymentDueDate";
  /**
   * The constant names drop the payment prefix that their values carry: NET_DAYS is paymentNetDays
   * and DISCOUNT_PERCENT is paymentDiscountPercent.
   */
  public static final String NET_DAYS = "paymentNetDays";
  public static final String DISCOUNT_DAYS = "paymentDiscountDays";
  public static final String DISCOUNT_PERCENT = "paymentDiscountPercent";
}
