/*
 * Places the same-named commerce approval processor class under the B2B processor package with no
 * overrides, so calls reach inherited code unchanged; only a static identifier is declared.
 */
package atg.b2bcommerce.approval.processor;

public class ProcAddApprovalSystemMessagesToOrder extends atg.commerce.approval.processor.ProcAddApprovalSystemMessagesToOrder {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcAddApprovalSystemMessagesToOrder.java#2 $$Change: 768806 $";
}  // ProcAddApprovalSystemMessagesToOrder
