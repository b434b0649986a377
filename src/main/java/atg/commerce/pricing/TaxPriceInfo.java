/*
 * Extends AmountInfo with separate city and state tax amounts, both doubles that are 0 until set.
 */
package atg.commerce.pricing;

/** The tax of an order. */
public class TaxPriceInfo extends AmountInfo
{
  private double mCityTax;
  public double getCityTax() { return mCityTax; }
  public void setCityTax(double pCityTax) { mCityTax = pCityTax; }

  private double mStateTax;
  public double getStateTax() { return mStateTax; }
  public void setStateTax(double pStateTax) { mStateTax = pStateTax; }
}
