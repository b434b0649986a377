package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.commerce.CurrencyTools;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Converter that retrieves the currency item associated to a site item (list price list, locale)
 */
public class SiteCurrencyConverter
  extends GenericService
  implements DimensionConverter
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/converter/SiteCurrencyConverter.java#2 $$Change: 768796 $";
  
  // Reference to shared tools class
  CurrencyTools mCurrencyTools;
  
  /**
   * @return Returns the currencyTools.
   */
  public CurrencyTools getCurrencyTools() {
    return mCurrencyTools;
  }
  
  /**
   * @param pCurrencyTools The currencyTools to set.
   */
  public void setCurrencyTools(CurrencyTools pCurrencyTools) {
    mCurrencyTools = pCurrencyTools;
  }
  
  // The name of the site property in the context
  String mInputPropertyName = "defaultListPriceList";

  /**
   * @return Returns the inputPropertyName.
   */
  public String getInputPropertyName() {
    return mInputPropertyName;
  }
  
  /**
   * @param pInputPropertyName The inputPropertyName to set.
   */
  public void setInputPropertyName(String pInputPropertyName) {
    mInputPropertyName = pInputPropertyName;
  }
  
  // The property name of the desired result from the currency item
  String mResultPropertyName;

  /**
   * @return Returns the resultPropertyName.
   */
  public String getResultPropertyName() {
    return mResultPropertyName;
  }
  
  /**
   * @param pResultPropertyName The resultPropertyName to set.
   */
  public void setResultPropertyName(String pResultPropertyName) {
    mResultPropertyName = pResultPropertyName;
  }
  
  // The name of the property on the site item that contains the locale/currency tie-in
  String mLocalePropertyName = "locale";

  /**
   * @return Returns the localePropertyName.
   */
  public String getLocalePropertyName() {
    return mLocalePropertyName;
  }
  
  /**
   * @param pLocalePropertyName The localePropertyName to set.
   */
  public void setLocalePropertyName(String pLocalePropertyName) {
    mLocalePropertyName = pLocalePropertyName;
  }
  

  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    
    CurrencyTools currencyTools = getCurrencyTools();
    if (currencyTools == null) {
      throw new ServiceException("currencyTools property not set");
    } 
    // Only resultPropertyName is required here; the input and locale property names start with
    // defaults.
    if (getResultPropertyName() == null)
      throw new ServiceException("result property not set");
  }
  
  /**
   * Will attempt to get the currency property by calling the configured resultPropertyName for the
   * currency item associated with in the passed in context.
   */
  public Object convert(Object pContext) throws ProcessorException {
    
    Object result = null;
    
    if (isLoggingDebug()) {
      logDebug("Will expect '" + getInputPropertyName() 
                   + "' in the context with a property of '" 
                   + getLocalePropertyName() + "'");
    }
    
    try {
      // The value under inputPropertyName must be a RepositoryItem. Anything else throws a
      // ProcessorException, which the catch below does not swallow.
      Object defaultListPriceList = DynamicBeans.getPropertyValue(pContext, getInputPropertyName());
      if (defaultListPriceList == null) {
        if (isLoggingWarning()) {
          logWarning("No '" + getInputPropertyName() + "' passed in the context");
        }
      } else {
        if (!(defaultListPriceList instanceof RepositoryItem)) {
          throw new ProcessorException("Property '" 
                                           + getInputPropertyName()  
                                           + "' is not a RepositoryItem object as expected");
        }
        
        // The locale value is cast to String. A non-String value throws ClassCastException, which
        // is neither caught nor wrapped here.
        Object locale = DynamicBeans.getPropertyValue(defaultListPriceList, getLocalePropertyName());
        if (locale != null) {
          // The locale string becomes an international currency code, which the currency tools
          // then look up.
          String currencyCode = PricingTools.getInternationalCurrencySymbol((String)locale);
          try {
            // got the currency code, now use it to get the currency item
            RepositoryItem currencyItem = getCurrencyTools().lookupCurrency(currencyCode);
            // An unknown currency code leaves the result null without a warning.
            if (currencyItem != null) {
              // got the currency, finally able to get the desired property
              result = currencyItem.getPropertyValue(getResultPropertyName());
            }
          } catch (RepositoryException re) {
            // A failed currency lookup is logged and yields null instead of failing the
            // conversion.
            if (isLoggingWarning()) {
              logWarning("Failed to load currency item", re);
            }
          }
        }
      }      
    } catch (PropertyNotFoundException pnfe) {
      if (isLoggingWarning()) {
        logWarning("Failed to get an expected property from the context", pnfe);
      }
    }
    
    // Null for a missing item, missing locale, unknown currency or failed lookup.
    return result;
  }
}
