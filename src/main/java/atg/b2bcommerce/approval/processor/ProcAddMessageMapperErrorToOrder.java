/*
 * Inherits everything from the same-named commerce approval processor without overriding any
 * method, so its handling is identical to the superclass; adds one identifier string.
 */
package atg.b2bcommerce.approval.processor;

public class ProcAddMessageMapperErrorToOrder extends atg.commerce.approval.processor.ProcAddMessageMapperErrorToOrder {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/processor/ProcAddMessageMapperErrorToOrder.java#2 $$Change: 768806 $";
}  // ProcAddMessageMapperErrorToOrder
