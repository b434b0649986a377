/*
 * Inherits all behaviour from the same-named commerce approval processor with no overrides, adding
 * just a static version identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcVerifyApproval extends atg.commerce.approval.processor.ProcVerifyApproval {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcVerifyApproval.java#2 $$Change: 768806 $";
}  // ProcVerifyApproval
