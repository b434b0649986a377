package atg.b2bcommerce.approval;

/**
 * This class defines a message for the JMS engine when a component
 * sends out a message that the purchase requires approval 
 *
 */

public class ApprovalRequiredMessage extends atg.commerce.approval.ApprovalRequiredMessage {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalRequiredMessage.java#2 $$Change: 768806 $";

  
  //---------------------------------------
  // property: Type
  /** Returns the type of this message **/
  public String getType() {
    // Unlike the class name, this type omits the Message suffix; code comparing message types must
    // use this exact string.
    return "atg.b2bcommerce.approval.ApprovalRequired";
  }  // getType

}  // ApprovalRequiredMessage
