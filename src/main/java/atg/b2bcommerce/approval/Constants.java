/*
 * Carries over the commerce approval constants class unchanged, adding only a static version
 * identifier string.
 */
package atg.b2bcommerce.approval;

public class Constants extends atg.commerce.approval.Constants {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/Constants.java#2 $$Change: 768806 $";

}  // Constants
