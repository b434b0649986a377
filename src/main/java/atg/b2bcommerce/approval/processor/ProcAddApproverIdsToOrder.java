/*
 * Extends the same-named commerce approval processor with no new logic, so every call runs
 * inherited code; declares only a version string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcAddApproverIdsToOrder extends atg.commerce.approval.processor.ProcAddApproverIdsToOrder {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcAddApproverIdsToOrder.java#2 $$Change: 768806 $";
}  // ProcAddApproverIdsToOrder
