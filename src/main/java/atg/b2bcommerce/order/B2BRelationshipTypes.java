/*
 * Inherits every relationship type definition from the base RelationshipTypes class unchanged and
 * adds only a version string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.RelationshipTypes;

public class B2BRelationshipTypes extends RelationshipTypes {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BRelationshipTypes.java#2 $$Change: 768806 $";
}
