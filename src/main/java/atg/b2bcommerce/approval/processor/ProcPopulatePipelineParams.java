/*
 * Extends the same-named commerce approval processor without new logic, so all its work is
 * inherited; the subclass declares only an identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcPopulatePipelineParams extends atg.commerce.approval.processor.ProcPopulatePipelineParams {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcPopulatePipelineParams.java#2 $$Change: 768806 $";
}  // ProcPopulatePipelineParams
