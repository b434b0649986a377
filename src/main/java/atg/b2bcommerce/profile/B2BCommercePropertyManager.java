package atg.b2bcommerce.profile;

import atg.commerce.profile.CommercePropertyManager;

/**
 * This class extends the CommercePropertyManager for the Business Commerce suites.
 *
 */
public class B2BCommercePropertyManager extends CommercePropertyManager
{
  //---------------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------------

  /**
   * The version string for this class
   */
  
  public static String CLASS_VERSION =
    "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/profile/B2BCommercePropertyManager.java#2 $$Change: 768806 $";
}
