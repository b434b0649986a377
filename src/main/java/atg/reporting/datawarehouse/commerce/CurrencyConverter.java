/*
 * Interface for converting monetary amounts between a source and a destination currency, each
 * identified by a string. Only convert declares a checked Exception. The two directional methods
 * declare none.
 */
package atg.reporting.datawarehouse.commerce;

public abstract interface CurrencyConverter
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverter.java#2 $$Change: 768796 $";
  
  public abstract String getSourceCurrency();
  
  public abstract String getDestinationCurrency();
  
  public abstract double convertSourceToDestination(double pAmount);
  
  public abstract double convertDestinationToSource(double pAmount);
  
  public abstract double convert(double pAmount)
    throws Exception;
}
