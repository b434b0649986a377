/*
 * Subclasses the atg.commerce processor that loads relationship objects, so all loading logic is
 * inherited and this class adds only a static string.
 */
package atg.b2bcommerce.order.processor;

import atg.commerce.order.processor.ProcLoadRelationshipObjects;

/**
 * Extends OOTB ProcLoadRelationshipObjects.
 */
public class B2BProcLoadRelationshipObjects extends ProcLoadRelationshipObjects {
	
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/processor/B2BProcLoadRelationshipObjects.java#2 $$Change: 768806 $";
}
