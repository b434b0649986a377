/*
 * Extends the commerce approval processor of the same name without changing any behaviour, so
 * calls reach the superclass directly; declares only a static identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcSendApprovalRequiredMessage extends atg.commerce.approval.processor.ProcSendApprovalRequiredMessage {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcSendApprovalRequiredMessage.java#2 $$Change: 768806 $";
}  // ProcSendApprovalRequiredMessage
