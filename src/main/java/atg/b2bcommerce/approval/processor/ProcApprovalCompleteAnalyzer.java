/*
 * Subclasses the commerce approval processor of the same name with no overrides, so its behaviour
 * matches the superclass exactly; only a static version string is added.
 */
package atg.b2bcommerce.approval.processor;

public class ProcApprovalCompleteAnalyzer extends atg.commerce.approval.processor.ProcApprovalCompleteAnalyzer {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcApprovalCompleteAnalyzer.java#2 $$Change: 768806 $";
}  // ProcApprovalCompleteAnalyzer
