package atg.payment.tax;

import atg.payment.PaymentStatus;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: The status returned by a TaxProcessor, reporting the tax owed
 *     in each jurisdiction.
 *
 *   invalid: true
 */
public interface TaxStatus
  extends PaymentStatus
{
  /**
   * Each jurisdiction amount is a separate double, so adding them for a total carries
   * floating-point rounding. Any further status detail comes through PaymentStatus.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxStatus.java#2 $$Change: 768796 $";

  /**
   * @return the tax owed in the city jurisdiction
   */
  public double getCityTax();

  /**
   * @return the tax owed in the state jurisdiction
   */
  public double getStateTax();


  /**
   * @return the tax owed in the county jurisdiction
   */
  public double getCountyTax();


  /**
   * @return the tax owed in the special district jurisdiction
   */
  public double getDistrictTax();

  /**
   * @return the tax owed in the country jurisdiction
   */
  public double getCountryTax();
}
