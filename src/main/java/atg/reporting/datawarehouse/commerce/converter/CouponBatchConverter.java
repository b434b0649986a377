package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryItem;

/**
 * A converter that determines whether or not a coupon is part of a coupon batch.
 * This converter expects a repository coupon item in the processing context and will 
 * return true if the coupon was in a batch, false otherwise.
 */
public class CouponBatchConverter
  extends GenericService
  implements DimensionConverter
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/converter/CouponBatchConverter.java#2 $$Change: 768796 $";
  
  String mInputPropertyName = "batch";
  
  String mCouponBatchItemDescriptorName;
  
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
   * @return Returns the couponBatchItemDescriptorName.
   */
  public String getCouponBatchItemDescriptorName() {
    return mCouponBatchItemDescriptorName;
  }
  
  /**
   * @param pCouponBatchItemDescriptorName The item descriptor name of the coupon batch repository item.
   */
  public void setCouponBatchItemDescriptorName(String pCouponBatchItemDescriptorName) {
    mCouponBatchItemDescriptorName = pCouponBatchItemDescriptorName;
  }
  


  /**
   * Looks for a coupon item in the context passed in.  If is is found it will
   * check to see what item descriptor the coupon is associated with.  If it is
   * the same as the coupon batch item descriptor, then it is considered part of a batch.
   */
  public Object convert(Object pContext) throws ProcessorException {
    try {
      if (isLoggingDebug()) {
        logDebug("Current context: " + pContext);
      }
      
      // Boxed Boolean false is returned when there is no coupon, or when its descriptor is not the
      // batch descriptor.
      Object result  = false;
      
      // A missing coupon only logs a warning and yields false rather than failing the conversion.
      Object coupon = DynamicBeans.getPropertyValue(pContext, getInputPropertyName());
      if (coupon == null) {
        if (isLoggingWarning()) {
          logWarning("There is no coupon item in the context");
        }
      } else {
        if (!(coupon instanceof RepositoryItem)) {
          // Thrown inside the try, so the catch below wraps it in a second ProcessorException.
          throw new ProcessorException("Coupon item is not a RepositoryItem object as expected");
        } 
        
        // Determine what item descriptor the coupon item is
        String itemDescriptorName = ((RepositoryItem) coupon).getItemDescriptor().getItemDescriptorName();
        // A null descriptor name, or no configured batch descriptor name, always gives false.
        if ((itemDescriptorName != null) && (itemDescriptorName.equals(getCouponBatchItemDescriptorName())))
          result = true;
      }
      
      return result;
    } catch (Throwable t) {
      // Every failure leaves as a ProcessorException, including a missing property and the type
      // check above.
      throw new ProcessorException(t);
    }
  }
}
