package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.ShippingAddressContainer;
import atg.commerce.order.ShippingGroup;
import atg.core.util.Address;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.RegionLookupProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores the region of a line item's shipping address into the line item.
 */
public class ShippingRegionLookupProcessor extends RegionLookupProcessor {
  
  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/ShippingRegionLookupProcessor.java#2 $$Change: 768796 $";
 
  private String mLineItemPropertyName;
  private String mShippingGroupPropertyName;
  private String mResultPropertyName;
  
  /**
   * Creates an instance of ShippingRegionLookupProcessor.
   */
  public ShippingRegionLookupProcessor() {
  }
  
  /**
   * Name of the pipeline parameter property that references the line item to be processed.
   * <p>
   * @beaninfo
   *   description: Name of the object property that contains the line item.
   *   required: true
   */
  public String getLineItemPropertyName() {
    return mLineItemPropertyName;
  }
  
  public void setLineItemPropertyName(String pLineItemPropertyName) {
    mLineItemPropertyName = pLineItemPropertyName;
  }
  
  /**
   * Name of the pipeline parameter property that references the shipping group of the
   * line item.
   * <p>
   * @beaninfo
   *   description: Name of the object property that contains the shipping group.
   *   required: true
   */
  public String getShippingGroupPropertyName() {
    return mShippingGroupPropertyName;
  }
  
  public void setShippingGroupPropertyName(String pShippingGroupPropertyName) {
    mShippingGroupPropertyName = pShippingGroupPropertyName;
  }
  
  /**
   * Name of the pipeline parameter property used to store the region item.
   * <p>
   * @beaninfo
   *   description: Name of the parameter property used to store the region item.
   *   required: true
   */
  public String getResultPropertyName() {
    return mResultPropertyName;
  }
  
  public void setResultPropertyName(String pResultPropertyName) {
    mResultPropertyName = pResultPropertyName;
  }
  
  /*
   * Executes process to add shipping address region into line item.
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {
    if (isLoggingDebug())
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam );
    
    Object lineItem = DynamicBeans.getPropertyValue(pParam, getLineItemPropertyName());
    ShippingGroup shippingGroup = (ShippingGroup) DynamicBeans.getPropertyValue(pParam, getShippingGroupPropertyName());
    Object region = getUnspecifiedRegionItem();
    
    if (shippingGroup != null && shippingGroup instanceof ShippingAddressContainer) {
      Address shippingAddress = ((ShippingAddressContainer) shippingGroup).getShippingAddress();
      
      if (shippingAddress != null) {
        region = lookupRegionItem(shippingAddress);
      }
    }
    
    // The region is written onto the line item, not onto pParam, so the line item must not be
    // null.
    DynamicBeans.setPropertyValue(lineItem, getResultPropertyName(), region);
    return 1;
  }
  
  /**
   * Checks only the three property names declared here; the region lookup settings are not
   * validated by this method.
   */
  public void checkProperties() throws ServiceException {
    ArrayList unsetProperties = new ArrayList();
    
    if (getLineItemPropertyName() == null)
      unsetProperties.add("lineItemPropertyName");
    
    if (getShippingGroupPropertyName() == null)
      unsetProperties.add("shippingGroupPropertyName");
    
    if (getResultPropertyName() == null)
      unsetProperties.add("resultPropertyName");
    
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      
      if (it.hasNext())
        message += it.next();
      
      while (it.hasNext()) {
        message += ", " + it.next();
      }
      
      if (isLoggingError())
        logError(message);
      
      throw new ServiceException(message);
    }
  }
}
