package atg.b2bcommerce.approval;

/**
 * Placeholder for extending the atg.commerce.approval form handler.
 */
public class ApprovalFormHandler extends atg.commerce.approval.ApprovalFormHandler {
  /**
   * All form handling is inherited; this class adds only a version string.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalFormHandler.java#2 $$Change: 768806 $";

}  // ApprovalFormHandler
