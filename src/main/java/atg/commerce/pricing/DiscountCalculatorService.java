package atg.commerce.pricing;

import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Map;

/**
 * <p>Base service for discount calculators.  It provides helpers to
 * read the adjuster and discount type of a pricing model and to
 * adjust an amount by a discount of a given type.
 */

public class DiscountCalculatorService extends GenericService {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/DiscountCalculatorService.java#2 $$Change: 768796 $";

  /**
   * adjust() is recorded in PerformanceMonitor under this name with the operation "adjust". The
   * start, cancel and end calls must all use the same pair.
   */
  private static final String PERFORM_MONITOR_NAME="DiscountCalculatorService";

  /** Illegal adjustment type. */
  protected static final int ILLEGAL_TYPE   = -1;
  /** Amount off adjustment type. */
  protected static final int AMOUNT_OFF_TYPE    = 0;
  /** Percent off adjustment type. */
  protected static final int PERCENT_OFF_TYPE  = 1;
  /** Fixed price adjustment type. */
  protected static final int FIXED_PRICE_TYPE   = 2;
  /** Amount increase type. */
  protected static final int AMOUNT_INCREASE_TYPE = 3;

  //--------------------------------------------------
  /** This is a reference to a global qualifier service.
   * It is used when no promotion tools are configured, or as the default
   * passed to the promotion tools.
   **/

  Qualifier mQualifierService;

  /**
   * Get the global qualifier service.
   * <P>
   *
   * @beaninfo description: The qualifier class to use to qualify all objects
   *
   * @return the qualifier service property.
   **/
  public Qualifier getQualifierService() {
    return mQualifierService;
  }

  /** This method sets the global qualifier service.
   * <P>
   * @param pQualifierService - the qualifier object to set for this
   * property
   **/
  public void setQualifierService(Qualifier pQualifierService) {
      mQualifierService = pQualifierService;
  }


  //--------------------------------------------------
  /**
   * The promotionTools component. This component provides a uniform access point
   * for items accessed from the promotion repository.
   **/

  protected PromotionTools mPromotionTools;

  /**
   * Sets the PromotionTools service used to access static information
   * (including qualifiers) from the Promotion repository.
   *
   * @beaninfo description: The PromotionTools component. This component provides a 
   * uniform access point for items accessed from the promotion repository.
   */
  public void setPromotionTools(PromotionTools pPromotionTools){
    mPromotionTools = pPromotionTools;
  }

  /**
   * Retrieves the PromotionTools service used to access static information
   * (including qualifiers) from the Promotion repository.
   */
  public PromotionTools getPromotionTools(){
    return mPromotionTools;
  }

  //--------------------------------------------------
  /**
   * The property names for the pricing models.
   * This object must contain the property name for the adjuster and
   * the discountType for the pricing models.
   **/

  PricingModelProperties mPricingModelProperties;

  /**
   * Set the property map.
   * <P>
   *
   * @beaninfo description: An object encapsulating the Names of the properties
   * in the pricingModels that we process.
   *
   * @param pPricingModelProperties the property map.
   **/

  public void setPricingModelProperties (PricingModelProperties pPricingModelProperties) {
    mPricingModelProperties = pPricingModelProperties;
  }

  /**
   * Get the property map.
   * <P>
   *
   * @beaninfo description: An object encapsulating the Names of the properties
   * in the pricingModels that we process.
   *
   * @return the property map.
   **/
  public PricingModelProperties getPricingModelProperties(){
    return mPricingModelProperties;
  }

  //-----------------
  /** This property determines whether an exception is thrown if 
   * an adjusted amount is negative.
   * <ol>
   * <li> If negativeAmountException is true, a pricing exception is thrown.
   * <li> If negativeAmountException is false (the default), the negative amount
   * is considered equal to 0 and a warning may be logged.
   * </ol>
   */
  boolean mNegativeAmountException = false;

  /** Set the exception setting.
   * <P>
   * If the price of an item is lower than 0, the price engine will throw an 
   * exception if this property is set to true. If set to false, the engine
   * will consider the price to be 0 and proceed.
   * @beaninfo description: When an item's price would be set to a 
   * negative value, an exception can be thrown. 
   **/
  public void setNegativeAmountException(boolean pNegativeAmountException){
    mNegativeAmountException = pNegativeAmountException;
  }
  
  /** Get the exception setting.
   * <P>
   * If the price of an item is lower than 0, the price engine will throw an 
   * exception if this property is set to true. If set to false, the engine
   * will consider the price to be 0 and proceed.
   * @return the current setting
   **/
  public boolean isNegativeAmountException () {
    return mNegativeAmountException;
  }
    
  //-----------------
  /**
   * Map a String discount type to an integer type id.
   *
   * @param pDiscountType a String representing the discount type.
   *
   * @return the integer type id corresponding to the discount type.
   **/
  
  protected int getDiscountType(String pDiscountType) {
    
    int quickDiscountType;
    
    // Matching ignores case, so "PERCENTOFF" maps to PERCENT_OFF_TYPE. A null or unknown string
    // yields ILLEGAL_TYPE rather than an exception; adjustAmount throws for it.
    if ("fixedPrice".equalsIgnoreCase(pDiscountType)){
      quickDiscountType = FIXED_PRICE_TYPE;
    } else if ("amountOff".equalsIgnoreCase(pDiscountType)){
      quickDiscountType = AMOUNT_OFF_TYPE;
    } else if ("percentOff".equalsIgnoreCase(pDiscountType)){   
      quickDiscountType = PERCENT_OFF_TYPE;
    } else if ("amountIncrease".equalsIgnoreCase(pDiscountType)){
      quickDiscountType = AMOUNT_INCREASE_TYPE;    
    } else {
      quickDiscountType = ILLEGAL_TYPE;  
    }
    return quickDiscountType;    
  }


  /**
   * Perform the discount calculation and return the discounted amount.
   * Also check for whether the amount is less than 0 and throw an exception or log 
   * a warning as appropriate.
   *
   * @param pAmount   the current (undiscounted) amount
   * @param pAdjuster the adjustment amount
   * @param pDiscountType the type of adjustment to perform
   * @param pId an item id (can be any valid string)
   **/

  protected double adjust(double pAmount, double pAdjuster, String pDiscountType, String pId)
    throws PricingException {
    
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, "adjust");
    // Makes sure exactly one of cancelOperation or endOperation runs. The cancel on the exception
    // path sets this flag, and the finally block then skips endOperation.
    boolean perfCancelled = false;
    try{
      double adjustedAmount;
      
      // A PricingException for a bad discount type is not caught here. It propagates, and the
      // finally block ends the monitor operation normally.
      adjustedAmount = adjustAmount(pAmount, pAdjuster, pDiscountType);
      
      // Only a strictly negative result is handled; 0.0 passes through. Example: an amountOff of
      // 15 on 10 gives -5. That becomes 0.0, or a PricingException when negativeAmountException is
      // true.
      if (adjustedAmount < 0.0) {
        if(isNegativeAmountException()){
          try{
            if(!perfCancelled){
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, "adjust");
              perfCancelled=true;
            }
          }catch(PerfStackMismatchException psm){
            // A monitor stack error is only logged, so it never replaces the PricingException
            // about to be thrown.
            if (isLoggingWarning())
              logWarning(psm);
          }
          throw new PricingException
            ( MessageFormat.format(Constants.NEGATIVE_PRICE, pId) );
        } else {
          if (isLoggingWarning())
            logWarning
              ( MessageFormat.format(Constants.NEGATIVE_PRICE, pId) );
          adjustedAmount = 0.0;
        }
      }
      return adjustedAmount;
    } finally{
      try{
        if(!perfCancelled){
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, "adjust");
          perfCancelled=true;
        }
      }catch(PerfStackMismatchException pse){
        if (isLoggingWarning())
          logWarning(pse);
      }
    }
  }

  /**
   * Perform the discount calculation and return the discounted amount.
   *
   * @param pAmount   the current (undiscounted) amount
   * @param pAdjuster the adjustment amount
   * @param pDiscountType the type of adjustment to perform
   *
   * @return the adjusted amount
   **/
  protected double adjustAmount( double pAmount, double pAdjuster, String pDiscountType ) throws PricingException {
    int quickDiscountType = getDiscountType(pDiscountType);

    double adjustedAmount;

    switch (quickDiscountType) {

      //subtract the amount off the total
    case AMOUNT_OFF_TYPE      :
      adjustedAmount = pAmount - pAdjuster;
      break;

      //calculate the discount by multiplying amount by the discount percentage
    case PERCENT_OFF_TYPE     :

      //calculate the percent off by dividing the discount by 100 to get a
      //percentage and then subtract that percentage off 1 (the original amount)

      // BigDecimal.valueOf is used since new BigDecimal(double)
      // carries the binary rounding error of the double.
      BigDecimal firstTerm = BigDecimal.valueOf(pAmount);
      // The percentage is on a 0 to 100 scale, and the factor is computed in double before
      // conversion. Example: amount 20.0 with adjuster 25 gives 20.0 × 0.75 = 15.0. An adjuster
      // above 100 gives a negative factor, and adjust() then clamps or rejects the result. A
      // negative adjuster raises the amount.
      BigDecimal secondTerm = BigDecimal.valueOf(1.0 - (pAdjuster/100.0));
      // The product is converted back to double, so no rounding to a currency scale happens here.
      adjustedAmount = firstTerm.multiply(secondTerm).doubleValue();
      break;

      //this is fixed price so just return the discount
    case FIXED_PRICE_TYPE     :
      // The incoming amount is ignored and the adjuster becomes the new amount, even when it is
      // above pAmount.
      adjustedAmount = pAdjuster;
      break;

      //add the amount onto the total
    case AMOUNT_INCREASE_TYPE :
      adjustedAmount = pAmount + pAdjuster;
      break;

      //bad discount type so throw an exception
    default                   :
      throw new PricingException
        ( MessageFormat.format(Constants.BAD_DISCOUNT_TYPE, pDiscountType) );
    }

    return adjustedAmount;
  }

  //-----------------
  /** Get the price adjuster for the current pricing model.  This is the
   * value that will be used when adjusting the price or calculating the discount.
   *
   * @param pPricingModel the current pricing model.
   * @param pExtraParameters the application's extra parameters that are being
   * passed in by the pricing engine.
   *
   * @return Returns a double representing the adjuster for the pricing model.
   * @exception PricingException is thrown if neither the discount structure nor the
   * pricingModel contains a non-null adjuster.
   **/

  protected double getAdjuster( RepositoryItem pPricingModel, Map pExtraParameters ) throws PricingException{
    /** The price adjuster for the pricing model.  This is the value that will be used
     * when adjusting the price. */
    double adjuster = 0d;
    DiscountStructure discountStructure = null;
    Double adjusterObj = null;

    if (isLoggingDebug())
      logDebug("Entered getAdjuster");


    //first we have to get the adjuster from the extra parameters
    if (pExtraParameters != null)
    {
      // A DiscountStructure under the key "discountStructure" takes priority. The pricing model is
      // read only when there is no structure or its adjuster is null.
      discountStructure = (DiscountStructure)pExtraParameters.get("discountStructure");
      if (discountStructure != null)
        adjusterObj = discountStructure.getAdjuster();
    }
    //if it isnt in the extra parameter then we have to get it from the pricing model
    if (adjusterObj == null) 
      adjusterObj = (Double)pPricingModel.getPropertyValue(getPricingModelProperties().getAdjuster());

    // The model property must hold a Double or the cast fails, and pPricingModel must be non-null
    // whenever the fallback is reached. Zero is a valid adjuster; only a missing one throws.
    if (adjusterObj != null){
      adjuster = adjusterObj.doubleValue();

      if (isLoggingDebug())
        logDebug("Leaving getAdjuster with: " + adjuster);

      if (isLoggingDebug())
        logDebug("adjuster: " + adjuster);
    } else {
      throw new PricingException( MessageFormat.format(Constants.NO_ADJUSTER, pPricingModel));
    }

    return (adjuster);
  }

  //-----------------
  /** Get the adjustment type for the current pricing model.  This is the
   * value that will be used for calculating the discount.
   *
   * @param pPricingModel the current pricing model.
   * @param pExtraParameters the application's extra parameters that are being
   * passed in by the pricing engine.
   *
   * @return Returns a String representing the discount type for the pricing
   * model.
   * @exception PricingException is thrown if neither the discount structure nor the
   * pricingModel contains a non-null discount type.
   **/
  protected String getDiscountType( RepositoryItem pPricingModel, Map pExtraParameters ) throws PricingException {


    /** The pricing models discount type */
    String discountType = null;
    DiscountStructure discountStructure = null;

    if (isLoggingDebug())
      logDebug("Entered getDiscountType");

    //first we have to get the discount type from the extra paramters
    if (pExtraParameters != null)
    {
      // Precedence is the same as in getAdjuster: the structure's type first, then the pricing
      // model's property.
      discountStructure = (DiscountStructure)pExtraParameters.get("discountStructure");
      if (discountStructure != null)
        discountType = discountStructure.getDiscountType();
    }

    //if discountType is null then we have to get it from the pricing model
    if (discountType == null) 
    	discountType = (String)pPricingModel.getPropertyValue(getPricingModelProperties().getDiscountType());

    // The model property must hold a String. The value is returned unvalidated, so an empty or
    // unknown type is rejected only later by adjustAmount.
    if (discountType != null){
      if (isLoggingDebug())
        logDebug("discountType: " + discountType);
    } else {
      throw new PricingException( MessageFormat.format(Constants.NO_DISCOUNT_TYPE, pPricingModel));
    }

    return discountType;
  }

  /**
   * Get the qualifier service for the pricing model, using the promotion tools
   * when they are configured and the global qualifier service otherwise.
   */
  protected Qualifier getQualifierService(RepositoryItem pPricingModel, Map pExtraParameters) {
    // Without promotion tools the global qualifier service is used directly. With tools, it is
    // passed to them as their default.
    PromotionTools tools = getPromotionTools();
    if (tools != null) {
      return tools.getQualifierService(pPricingModel, pExtraParameters, getQualifierService());
    }
    return getQualifierService();
  }

}//ending class
