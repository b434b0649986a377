/*
 * Subclasses the commerce approval mapper without overriding any method, so it behaves exactly
 * like its superclass; only an identifier string is added.
 */
package atg.b2bcommerce.approval;

public class MessagePipelineMapper extends atg.commerce.approval.MessagePipelineMapper {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/MessagePipelineMapper.java#2 $$Change: 768806 $";
}  // MessagePipelineMapper
