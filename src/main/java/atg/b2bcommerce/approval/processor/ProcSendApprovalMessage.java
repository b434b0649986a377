/*
 * Subclasses the same-named commerce approval processor with no overrides, so its behaviour is
 * entirely inherited; its only own member is an identifier.
 */
package atg.b2bcommerce.approval.processor;

public class ProcSendApprovalMessage extends atg.commerce.approval.processor.ProcSendApprovalMessage {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcSendApprovalMessage.java#2 $$Change: 768806 $";
}  // ProcSendApprovalMessage
