package atg.b2bcommerce.payment.invoicerequest;

/**
 * An implementation of the invoice request processor for the Business Commerce suites.
 * 
 */

public class InvoiceRequestProcessorImpl extends atg.commerce.payment.InvoiceRequestProcessorImpl {

	// Class Variables
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/payment/invoicerequest/InvoiceRequestProcessorImpl.java#2 $$Change: 768806 $";

}
