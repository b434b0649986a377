package atg.b2bcommerce.profile;

import atg.commerce.profile.CommerceProfileFormHandler;

/**
 * Extends the CommerceProfileFormHandler for the Business Commerce suites. 
 *
 */
public class B2BCommerceProfileFormHandler extends CommerceProfileFormHandler
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/profile/B2BCommerceProfileFormHandler.java#2 $$Change: 768806 $";  
}
