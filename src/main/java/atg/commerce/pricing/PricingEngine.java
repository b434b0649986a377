package atg.commerce.pricing;

import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * the interface implemented by the pricing engine.
 *
 */
public interface PricingEngine
{
  /**
   * Fields of an interface are implicitly final, so this string cannot be reassigned.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingEngine.java#2 $$Change: 768796 $";

  /**
   * provides collection of pricing models available to user
   */
  public Collection getPricingModels(RepositoryItem pProfile);
}
