/*
 * Exposes the commerce approval constants under the B2B package, adding only a version identifier
 * string.
 */
package atg.b2bcommerce.approval;

public interface ApprovalConstants extends atg.commerce.approval.ApprovalConstants {
  public static final String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalConstants.java#2 $$Change: 768806 $";

}
