/*
 * Inherits its behaviour unchanged from the same-named commerce approval class and declares
 * nothing except a static identifier string.
 */
package atg.b2bcommerce.approval;

public class ApprovalUserMessages extends atg.commerce.approval.ApprovalUserMessages {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalUserMessages.java#2 $$Change: 768806 $";

}  // ApprovalUserMessages
