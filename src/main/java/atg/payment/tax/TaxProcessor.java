package atg.payment.tax;

//--------------------------------------------------------------------------------

/**
 * Interface for processors that calculate tax on an order.
 *
 */
public interface TaxProcessor
{

  /**
   * The two entry points take the same request info. One yields an order-level status, and the
   * other adds a status per shipping destination.
   */
  static final String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxProcessor.java#2 $$Change: 768796 $";

  /**
   * Clients should call this function to calculate tax on an order.
   * @param pTaxInfo     tax information for an order.
   *
   * @return TaxStatus. A TaxStatus that should contain the total tax for the order.
   *
   * @beaninfo
   *   description: :: These methods are used to invoke the tax processor.
   */
  public TaxStatus calculateTax(TaxRequestInfo pTaxInfo);


  /**
   * Clients should call this function to calculate tax on an order.
   * Calculates tax for an order as a whole as well as the tax
   * due for each shipping destination.
   *
   * @param pTaxInfo     tax information for an order.
   *
   * @return TaxStatus[]. An array of TaxStatus that should contain the total tax for the order
   *         as well as the total tax for each shipping destination in the order.
   *
   * @beaninfo
   *   description: :: These methods are used to invoke the tax processor.
   */
  public TaxStatus[] calculateTaxByShipping(TaxRequestInfo pTaxInfo);
}
