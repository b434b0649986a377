/*
 * Checked exception for currency conversion failures. It carries an optional message and adds
 * nothing else to Exception.
 */
package atg.reporting.datawarehouse.commerce;

public class CurrencyConversionException
  extends Exception
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConversionException.java#2 $$Change: 768796 $";
  
  public CurrencyConversionException() {}
  
  public CurrencyConversionException(String pErrorMessage)
  {
    super(pErrorMessage);
  }
}
