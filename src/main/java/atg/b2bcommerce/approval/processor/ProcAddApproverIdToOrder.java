/*
 * Subclasses the commerce processor of the same name without overriding anything, so its behaviour
 * is entirely inherited; adds an identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcAddApproverIdToOrder extends atg.commerce.approval.processor.ProcAddApproverIdToOrder {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcAddApproverIdToOrder.java#2 $$Change: 768806 $";
}  // ProcAddApproverIdToOrder
