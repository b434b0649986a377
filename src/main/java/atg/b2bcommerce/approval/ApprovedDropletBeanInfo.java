/*
 * Extends the commerce approval bean info with no overrides, so its descriptors are the
 * superclass's own, plus a static identifier string.
 */
package atg.b2bcommerce.approval;

/**
 * BeanInfo for the ApprovedDroplet.
 */

public class ApprovedDropletBeanInfo extends atg.commerce.approval.ApprovedDropletBeanInfo {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/approval/ApprovedDropletBeanInfo.java#2 $$Change: 768806 $";

}  // ApprovedDropletBeanInfo
