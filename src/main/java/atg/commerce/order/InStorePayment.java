package atg.commerce.order;

import atg.payment.instorepayment.InStorePaymentInfo;

/**
 * This payment group is used to represent an in store payment.
 * It does not store any additional information about the payment.
 */
public class InStorePayment extends PaymentGroupImpl implements InStorePaymentInfo {

	/**
	 * Adds no fields or methods of its own; all state and behaviour come from PaymentGroupImpl.
	 */
	public static final String CLASS_VERSION =
			"$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InStorePayment.java#2 $$Change: 791340 $"; 
	
}
