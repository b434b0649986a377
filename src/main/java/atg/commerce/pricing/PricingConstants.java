package atg.commerce.pricing;

/**
 * This interface describes parameters that can be passed to the Pricing Engine
 * to influence repricing, these parameters are located in the parameters 
 * map that is sent to the repriceOrder methods.
 *
 */
public interface PricingConstants 
{
  /**
   * Fields of an interface are implicitly final, so this string cannot be reassigned, unlike the
   * CLASS_VERSION fields in the classes.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingConstants.java#3 $$Change: 788278 $";
  
  /**
   * Parameter key for ItemPriceSource List
   */
  public static final String ITEM_PRICE_SOURCE_LIST_PARAM = "ItemPriceSourceListParam";
  
  /**
   * Parameter key for ItemPriceSource Map
   */
  public static final String ITEM_PRICE_SOURCE_MAP_PARAM = "ItemPriceSourceMapParam";
  
  /**
   * Parameter key for Order
   */
  public static final String ORDER_PARAM = "Order";
  
  /**
   * Parameter for passing a Collection of PricingModels
   */
  public static final String PRICING_MODELS_PARAM = "PricingModels";
  
  /**
   * Parameter for disabling vetoing. If this param is present and it is true
   * then vetoing in the marketing engine will be disabled.
   */
  public static final String DISABLE_VETOING_PARAM = "DisableVetoing";
  
  /**
   * Parameter key for Locale
   */
  public static final String LOCALE_PARAM = "Locale";

  /**
   * Parameter key for the profile. Like every key here, callers match it by its string value, so
   * renaming the value breaks any caller that uses the literal.
   */
  public static final String PROFILE_PARAM = "Profile";

  /**
   * Optional parameter that specifies additional criteria to be added to the 
   * marketing queries when doing repricing.
   * Default is to not add any additional criteria to the marketing queries.
   */
  public static final String EXTRA_PARAMETERS_PARAM = "ExtraParameters";

  /**
   * Pricing parameter that describes what item(s) or quantity that should be repriced.  
   * This controls globally what gets repriced, to selectively prevent shipping from being
   * repriced, look for the PricingAdjustment associated with that ShippingGroup and set repriceable
   * to false.
   *
   */
  public static final String PRICING_OPERATION_PARAM = "PricingOp";

	/**
	 * Value for a PRICING_OPERATION param that specifies to reprice only the items, not tax, shipping, or other.
	 */
  public static final String OP_REPRICE_ITEMS = "ITEMS";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the order, and not anything else.  This
	 * will cause this whole operation to reprice only the order adjustment, and this does not include subtotal adjustments.
	 */
	public static final String OP_REPRICE_ORDER = "ORDER";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the taxes, not items, order, shipping
	 * or anything else.  This includes creating TaxPriceInfos for shipping groups which do not yet have
	 * priceInfos if chargeSalesTax() returns true.
	 */
	public static final String OP_REPRICE_TAX = "TAX";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the shipping cost.
	 */
	public static final String OP_REPRICE_SHIPPING = "SHIPPING";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the items, order total adjustments, 
	 * order subtotal adjustments and total taxes. i.e. no shipping costs or shipping adjustments will be calculated.
	 * If there is no total tax price info generated on the order for some reason a new one will be created with a zero amount straight away (if chargeSalesTax returns true)
	 */ 
	public static final String OP_REPRICE_ORDER_TOTAL = "ORDER_TOTAL";
    
	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the Subtotal reference amounts for shipping and tax.
	 * This does not includes the shipping adjustments or tax costs.
	 *
	 */	 
	public static final String OP_REPRICE_ORDER_SUBTOTAL = "ORDER_SUBTOTAL";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the subtotal reference and shipping amounts for order
	 * and their adjustment.
	 */	 
	public static final String OP_REPRICE_ORDER_SUBTOTAL_SHIPPING = "ORDER_SUBTOTAL_SHIPPING";

	/**
	 * Value for a PRICING_OPERATION param that specifies only to reprice the subtotal reference amount and adjustments for tax and tax itself
	 */	 
	public static final String OP_REPRICE_ORDER_SUBTOTAL_TAX = "ORDER_SUBTOTAL_TAX";

	/**
	 * Value for PRICING_OPERATION_PARAM. All OP_ values are compared as strings, so they must stay
	 * distinct from one another.
	 */
	public static final String OP_NO_REPRICE = "NO_REPRICE";
}
