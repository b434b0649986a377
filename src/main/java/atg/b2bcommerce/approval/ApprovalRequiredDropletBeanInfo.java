/*
 * Reuses the commerce approval bean info without overriding anything, so any descriptor it
 * supplies comes entirely from the superclass; only an identifier string is declared.
 */
package atg.b2bcommerce.approval;

/**
 * BeanInfo for the ApprovalRequiredDroplet.
 */

public class ApprovalRequiredDropletBeanInfo extends atg.commerce.approval.ApprovalRequiredDropletBeanInfo {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovalRequiredDropletBeanInfo.java#2 $$Change: 768806 $";

}  // ApprovalRequiredDropletBeanInfo
