package atg.commerce.pricing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * AmountInfo stores a calculated (or partially calculated) amount, and the adjustments
 * that were made to arrive at it.
 */
public class AmountInfo implements Serializable {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/AmountInfo.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * Reserved reason code for an amount that has been marked as final manually.
   */
  public static final String FINAL_PRICE_MANUAL_ADJUSTMENT = "manuallyApplied";

  //-------------------------------------
  // property: CurrencyCode
  String mCurrencyCode;
  /**
   * @param pCurrencyCode the three character ISO 4217 currency code identifying the currency
   * type used to calculate the amount for the object associated with this AmountInfo.
   */
  public void setCurrencyCode(String pCurrencyCode) {
    mCurrencyCode = pCurrencyCode;
  }
  /** @beaninfo description: Three-character ISO 4217 code for the currency type used
    * to generate the price information
    */
  public String getCurrencyCode() { return mCurrencyCode; }
  
  //-------------------------------------
  // property: Amount
  double mAmount;
  /**
   * @param pAmount the price for an item, after any adjustments have been applied.
   */
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  }
  /** @beaninfo description: Price for the associated object, after any adjustments
    * have been applied.  Note that the amount is not formatted into a currency type.
    */
  public double getAmount() { return mAmount; }

  //-------------------------------------
  // property: Discounted
  /** @beaninfo description: <code>True</code> if there have been any amount adjustments 
    */
  boolean mDiscounted;
  public void setDiscounted(boolean pDiscounted) {
    mDiscounted = pDiscounted;
  }
  public boolean isDiscounted() { return mDiscounted; }

  //-------------------------------------
  // property: Adjustments
  List mAdjustments = null;
  /** @beaninfo description: List of Adjustment objects that describe how the amount 
    * was calculated
    */
  public List getAdjustments() { 
    // Created on first access, so this never returns null. Note that toString also creates the
    // list.
    if(mAdjustments == null)
      mAdjustments = new LinkedList();
    return mAdjustments; 
  }

  //-------------------------------------
  // property: AmountIsFinal
  private boolean mAmountIsFinal;
  public void setAmountIsFinal(boolean pAmountIsFinal) { mAmountIsFinal = pAmountIsFinal; }
  public boolean isAmountIsFinal() { return mAmountIsFinal; }

  //-------------------------------------
  // property: ClosenessQualifiers
  private List mClosenessQualifiers;
  public void setClosenessQualifiers(List pClosenessQualifiers) { mClosenessQualifiers = pClosenessQualifiers; }
  public List getClosenessQualifiers() { return mClosenessQualifiers; }

  //-------------------------------------
  // Methods

  /**
   * Unmarks this AmountInfo as if it wasn't already marked as final
   */
  public void unmarkAsFinal() {
    // Only the flag and the reason code are cleared. The amount and the adjustment added by
    // markAsFinal stay as they are.
    setFinalReasonCode(null);
    setAmountIsFinal(false);
  }

  /**
   * Marks this AmountInfo as being final and adds an adjustment whose
   * description is formatted with the current date.
   */
  public void markAsFinal() {
    Date now = new Date();
    // The current date's toString is the only argument formatted into the description.
    String msg = MessageFormat.format(
      Constants.AMOUNT_INFO_IS_FINAL_ADJUSTMENT_DESCRIPTION,
      now.toString());
    markAsFinal(msg);
  }

  /**
   * Marks this AmountInfo as being final and adds an adjustment using the
   * passed in description.
   * @param pDescription the description in the adjustment saying why this
   * amount was marked final
   */
  public void markAsFinal(String pDescription)
  {
    // No reason code, quantity -1, and the current amount as the final amount. The added
    // adjustment is therefore 0 and the existing adjustments are kept.
    markAsFinal(pDescription, null, -1, getAmount(), false);
  }

  /**
   * Marks this AmountInfo as being final and adds an adjustment using the
   * passed in values.  Also allows the caller to clear any previous adjustments.
   * @param pDescription the description in the final adjustment saying why this
   * amount was marked final
   * @param pAdjustmentDescription the final reason code
   * @param pQuantity the quantity adjusted by the final adjustment
   * @param pFinalAmount the final amount
   * @param pClear if true, clears all previous adjustments
   */
  public void markAsFinal(String pDescription,
                          String pAdjustmentDescription,
                          long pQuantity,
                          double pFinalAmount,
                          boolean pClear)
  {
    if(!isAmountIsFinal()) {
      setAmountIsFinal(true);
    }

    // Overwritten on every call, and a null argument clears any earlier reason code.
    setFinalReasonCode(pAdjustmentDescription);

    List adjustments = getAdjustments();
    // Cleared before the final adjustment is added, so the new adjustment always survives the
    // clear.
    if(pClear)
      adjustments.clear();
    // Must be computed before setAmount so it records the change from the old amount. For example,
    // amount 20.0 marked final at 15.0 gives an adjustment of -5.0 and a new amount of 15.0.
    PricingAdjustment adj =
      new PricingAdjustment(pDescription, null,
                            pFinalAmount-getAmount(),
                            pQuantity);
    setAmount(pFinalAmount);
    adjustments.add(adj);
  }

  // -------------------------------------
  // property: FinalReasonCode
  protected String mFinalReasonCode;
  public void setFinalReasonCode(String pFinalReasonCode) {
    mFinalReasonCode = pFinalReasonCode;
  }
  public String getFinalReasonCode() {
    return mFinalReasonCode;
  }

  /**
   * This method will create printable outputstring for the AmountInfo object
   */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("CurrencyCode:").append(getCurrencyCode()).append("; ");
    buf.append("Amount:").append(getAmount()).append("; ");
    buf.append("Final:").append(isAmountIsFinal()).append("; ");
    buf.append("Final reason:").append(getFinalReasonCode()).append("; ");
    buf.append("Discounted:").append(isDiscounted()).append("; ");
    buf.append("Adjustments:").append(getAdjustments()).append("; ");
    buf.append("ClosenessQualifiers:").append(getClosenessQualifiers());
    return buf.toString();
  }

}
