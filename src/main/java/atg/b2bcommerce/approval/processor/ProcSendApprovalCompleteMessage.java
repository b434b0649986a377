/*
 * Makes the commerce approval processor of the same name available in the B2B processor package
 * unchanged, with every call running inherited code; adds a version string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcSendApprovalCompleteMessage extends atg.commerce.approval.processor.ProcSendApprovalCompleteMessage {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcSendApprovalCompleteMessage.java#2 $$Change: 768806 $";
}  // ProcSendApprovalCompleteMessage
