package atg.b2bcommerce.approval;

/**
 * 
 * This droplet takes ID of a shoppingcart (input parameter orderId) and 
 * returns whether the approval is required for that order.
 *
 */


public class ApprovalRequiredDroplet extends atg.commerce.approval.ApprovalRequiredDroplet {
	/**
	 * Behavior is inherited unchanged from the parent droplet; this class adds only a version
	 * string.
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalRequiredDroplet.java#2 $$Change: 768806 $";	
}  // ApprovalRequiredDroplet
