package atg.b2bcommerce.approval;

/**
 * 
 * This droplet finds out the status of approvalStatus to recognize approved or
 * total orders.
 * 
 * Parameters: orderId 
 *    -> order item Id for which status approval is required
 *	
 * The following oparams will be rendered : type of approval status
 *
 */


public class ApprovedDroplet extends atg.commerce.approval.ApprovedDroplet {
  /**
   * Rendering logic is entirely inherited from the parent droplet; this class contributes only a
   * version string.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovedDroplet.java#2 $$Change: 768806 $";	
}  // ApprovedDroplet
