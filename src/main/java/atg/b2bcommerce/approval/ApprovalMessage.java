package atg.b2bcommerce.approval;

/**
 * This class defines an approval message for the JMS engine.
 */

public class ApprovalMessage extends atg.commerce.approval.ApprovalMessage
{
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalMessage.java#2 $$Change: 768806 $";
  
  //-----------------------------------
  // property: Type
  /** Returns the type of this message **/
  public String getType() {
    // Overrides the parent type so these messages report the b2bcommerce class name; comparisons
    // must use this exact string.
    return "atg.b2bcommerce.approval.ApprovalMessage";
  }  // getType

}  // ApprovalMessage
