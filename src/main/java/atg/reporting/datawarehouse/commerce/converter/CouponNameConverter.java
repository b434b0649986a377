package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryItem;

/**
 * A converter that looks a coupon repository item and attempts to determine its derived display name
 * property. If that is set the coupon's derived display name is returned.
 * In the event a coupon has no derived display name the repository item id of the coupon is returned.
 */
public class CouponNameConverter
  extends GenericService
  implements DimensionConverter
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/converter/CouponNameConverter.java#2 $$Change: 768796 $";
  
  String mInputPropertyName = "coupon";
  
  String mDerivedDisplayNamePropertyName;
  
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
  
  /**
   * @return Returns the derivedDisplayNamePropertyName.
   */
  public String getDerivedDisplayNamePropertyName() {
    return mDerivedDisplayNamePropertyName;
  }
  
  /**
   * @param pDerivedDisplayNamePropertyName The derivedDisplayNamePropertyName to set.
   */
  public void setDerivedDisplayNamePropertyName(String pDerivedDisplayNamePropertyName) {
    mDerivedDisplayNamePropertyName = pDerivedDisplayNamePropertyName;
  }
  


  /**
   * Looks for a coupon item in the context passed in.  If is is found it will
   * then attempt to get the derivedDisplayName property.  If that is set, it returns 
   * its value.  Otherwise it returns the repository item id of the coupon item.
   */
  public Object convert(Object pContext) throws ProcessorException {
    try {
      if (isLoggingDebug()) {
        logDebug("Current context: " + pContext);
      }
      
      // Stays null when the context has no coupon; only a warning is logged.
      String result  = null;
      
      Object coupon = DynamicBeans.getPropertyValue(pContext, getInputPropertyName());
      if (coupon == null) {
        if (isLoggingWarning()) {
          logWarning("There is no coupon item in the context");
        }
      } else {
        if (!(coupon instanceof RepositoryItem)) {
          // Thrown inside the try, so the catch below wraps it again.
          throw new ProcessorException("Coupon item is not a RepositoryItem object as expected");
        } 
        
        // Get the couponName
        result = (String) DynamicBeans.getPropertyValue(coupon, getDerivedDisplayNamePropertyName());
        // A null, empty or blank display name falls back to the repository id.
        if (StringUtils.isBlank(result)) {
          // if no derived display name is set, use the couponId
          result = ((RepositoryItem) coupon).getRepositoryId();
        }
      }
      
      return result;
    } catch (Throwable t) {
      // Any Throwable is wrapped as a ProcessorException, including runtime errors from the
      // lookups.
      throw new ProcessorException(t);
    }
  }
}
