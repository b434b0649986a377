/*
 * Subclasses the atg.commerce processor that sends scheduled order messages and overrides nothing,
 * so its messaging behaviour comes entirely from the parent.
 */
package atg.b2bcommerce.order.processor;

public class ProcSendScheduledOrderMessage extends atg.commerce.order.processor.ProcSendScheduledOrderMessage {
	//-------------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/processor/ProcSendScheduledOrderMessage.java#2 $$Change: 768806 $";

}
