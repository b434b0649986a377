package atg.b2bcommerce.payment.invoicerequest;

/**
 * This class facilitates the payment of orders by <i>commercial invoices</i>.
 */
public class InvoiceRequest extends atg.commerce.order.InvoiceRequest {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/payment/invoicerequest/InvoiceRequest.java#2 $$Change: 768806 $";
}
