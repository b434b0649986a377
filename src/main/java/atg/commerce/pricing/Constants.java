/*
 * Fixed English texts shared by the pricing code: descriptions that label price adjustments, and
 * message patterns in which {0} and {1} mark where values such as a model id or the compared types
 * are put in.
 */
package atg.commerce.pricing;

/**
 * Message patterns and adjustment descriptions of the pricing package.
 */
public class Constants
{
  public static final String SHIPPING_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION = "Shipping Discount";
  public static final String ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION = "Item Discount";
  public static final String LIST_PRICE_ADJUSTMENT_DESCRIPTION = "List price";
  public static final String AMOUNT_INFO_IS_FINAL_ADJUSTMENT_DESCRIPTION = "Price marked final";
  public static final String BAD_DISCOUNT_TYPE = "Unknown discount type: {0}";
  public static final String NEGATIVE_PRICE = "The price of {0} would be negative";
  public static final String NO_ADJUSTER = "The pricing model {0} has no adjuster";
  public static final String NO_DISCOUNT_TYPE = "The pricing model {0} has no discount type";
  public static final String CANNOT_COMPARE = "Cannot compare a {0} with a {1}";
  public static final String PROPERTY_NOT_SET = "The property {0} is not set";

  /**
   * PricingTools throws a PricingException with this text when a calculator yields no qualifier
   * for a pricing model. It has no placeholder.
   */
  public static String getQualifierServiceNotSet() {
    return "The qualifierService property is not set";
  }
}
