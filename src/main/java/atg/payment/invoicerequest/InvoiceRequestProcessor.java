package atg.payment.invoicerequest;

import atg.payment.PaymentStatus;

/**
 * This interface defines the API an Invoice Request Processor
 * must support to be compatible with the InvoiceRequestPaymentManager.
 * It assumes a pattern for preparing payments 
 * which includes authorizing, debiting, and crediting.
 */
public interface InvoiceRequestProcessor {

  //-------------------------------------
  /** Class version string. */
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/invoicerequest/InvoiceRequestProcessor.java#2 $$Change: 768796 $";

  /**
   * Authorize an invoice request. An implementation of an Invoice Request
   * Processor should respond by setting 
   * appropriate fields in an implementation of PaymentStatus, indicating whether
   * the invoice request was satisfactory for the processor
   * to fulfill the request. Typically, an implementation will communicate the 
   * amount to an external invoice request authorization system.
   * 
   * @param pIRInfo all the necessary Invoice Request information 
   * such as the Purchase Order number, the total amount to be charged by this invoice, and
   * the Billing Address
   * @return the status of this authorization request
   */
  public PaymentStatus authorize(InvoiceRequestInfo pIRInfo);

  /**
   * Responds to a debit request, typically communicating this message
   * to an external invoice financial system indicated by the processor.
   * It is assumed that no change will occur to certain invoice
   * information in the parameters passed between the authorization 
   * and debit requests.
   * An implementation may pass information in the parameters object's 
   * properties that are interpreted by the financial system indicated by the
   * processor implementation.
   * @param pIRInfo contains the original invoice request information used for
   * the authorization.
   * @param pParameters The PaymentStatus object corresponding to the
   *        results of the previous successful authorization for this order.
   * @return results of this debit request.
   */
  public PaymentStatus debit(
            InvoiceRequestInfo pIRInfo, 
            PaymentStatus pParameters);

   
    /**
     * Responds to a credit request.
     * It is assumed that no change will occur to certain invoice
     * requests in the parameters passed between the authorization, debit,
     * and credit requests.
     * An implementation may pass information in the parameters object's 
     * properties that are interpreted by the invoicerequest financial system communicated 
     * with per the processor implementation.
     * @param pIRInfo contains the original invoice request information used for
     * the authorization and debit.
     * @param pParameters The PaymentStatus object corresponding to the
     *        results of the previous successful authorization and debit.
     * @return results of this credit request.
     */
    public PaymentStatus credit(
            InvoiceRequestInfo pIRInfo, 
            PaymentStatus pParameters);


    /**
     * Credit the amount balance for an invoice request.
     * It is assumed that no change will occur to certain invoice
     * requests in the parameters passed between the authorization, debit,
     * and credit requests.
     * An implementation may pass information in the parameters object's 
     * properties that are interpreted by the invoicerequest financial system communicated 
     * with per the processor implementation.
     * @param pIRInfo contains the original invoice request information used for
     * the authorization and debit.
     * @return results of this credit request.
     */
    public PaymentStatus credit(InvoiceRequestInfo pIRInfo);

}
