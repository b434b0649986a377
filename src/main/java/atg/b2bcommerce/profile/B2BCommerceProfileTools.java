package atg.b2bcommerce.profile;

import atg.commerce.profile.CommerceProfileTools;

/**
 *
 * This class extends the CommerceProfileTools for the Business Commerce suites.
 *
 */
public class B2BCommerceProfileTools extends CommerceProfileTools
{
    //---------------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/profile/B2BCommerceProfileTools.java#2 $$Change: 768806 $";    
}
