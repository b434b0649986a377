/*
 * Exposes the commerce approval processor of the same name under the B2B package unchanged; the
 * only member it adds is a static identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcAddApproverMessagesToOrder extends atg.commerce.approval.processor.ProcAddApproverMessagesToOrder {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcAddApproverMessagesToOrder.java#2 $$Change: 768806 $";
}  // ProcAddApproverMessagesToOrder
