package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.reporting.datawarehouse.process.BaseGenerateIdProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
* <p>
* This pipeline process sets a CouponUsage id for the coupon code of the
* parameter, generating a new id the first time a code is seen and reusing
* it afterwards.
*/
public class CouponUsageIdProcessor extends BaseGenerateIdProcessor {

  public static String CLASS_VERSION = 
          "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CouponUsageIdProcessor.java#2 $$Change: 768796 $"; //$NON-NLS-1$

  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------

  public String getCouponUsageIdPropertyName () {
    return mCouponUsageIdPropertyName;
  }
  public void setCouponUsageIdPropertyName (String pCouponUsageIdPropertyName) {
    mCouponUsageIdPropertyName = pCouponUsageIdPropertyName;
  }
  String mCouponUsageIdPropertyName;

  
  public String getCouponCodePropertyName () {
    return mCouponCodePropertyName;
  }
  public void setCouponCodePropertyName (String pCouponCodePropertyName) {
    mCouponCodePropertyName = pCouponCodePropertyName;
  } 
  String mCouponCodePropertyName;

  String mCouponUsedCodesPropertyName = "couponUsedCodes";  //$NON-NLS-1$  
  
  public String getCouponUsedCodesPropertyName () {
    return mCouponUsedCodesPropertyName;
  }
  public void setCouponUsedCodesPropertyName (String pCouponUsedCodesPropertyName) {
    mCouponUsedCodesPropertyName = pCouponUsedCodesPropertyName;
  } 
  
  //-------------------------------------------------------------------------
  // Unspecified Id
  //-------------------------------------------------------------------------

  /** Stores the id of the unspecified CouponUsage. */
  private long mUnspecifiedCouponUsageId = 0; 

  /**
   * Returns the unspecified id value.
   * <p>
   * @beaninfo description: The value of the unspecified CouponUsage id.
   */
  public long getUnspecifiedCouponUsageId () {
    return mUnspecifiedCouponUsageId;
  }
 
  /**
   * Set the unspecified id value.
   */
  public void setUnspecifiedCouponUsageId (long pUnspecifiedCouponUsageId) {
    mUnspecifiedCouponUsageId = pUnspecifiedCouponUsageId;
  }

  //-------------------------------------------------------------------------
  // methods
  //-------------------------------------------------------------------------

  /**
   * Performs process execution.
   * 
   * @param pParam parameter to operate on
   * @param pResult pipeline result
   * @exception Exception if an error occurred while processing
   * @return 1 on success
   */
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess (Object pParam, PipelineResult pResult) throws Exception {
    
    // debug
    if (isLoggingDebug ()) {
      logDebug ("Pipeline parameter (" + //$NON-NLS-1$ 
          ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    // Get the item
    String couponCode = (String) DynamicBeans.getPropertyValue (pParam, getCouponCodePropertyName ());
    // The code-to-id map lives on the pipeline parameter, so the same code reuses its id across
    // runs on that parameter.
    Map<String, Object> usedCodes = (Map) DynamicBeans.getPropertyValue (pParam, getCouponUsedCodesPropertyName());
        
    // Created once and stored back so later runs on the same parameter find this map instead of
    // starting empty.
    if (usedCodes == null) {
      usedCodes = new HashMap();
      DynamicBeans.setPropertyValue (pParam, getCouponUsedCodesPropertyName(), usedCodes);
    }
    
    Object couponUsageId = null;    

    // A null code gets the unspecified id, is never put in the map and never consumes a generated
    // id.
    if (couponCode == null) {
      couponUsageId = getUnspecifiedCouponUsageId ();
    } else {
      // Lookup uses HashMap with String keys, so codes that differ only in case get separate ids.
      couponUsageId = usedCodes.get(couponCode);
  
      if (couponUsageId == null) {
        // A new id is generated only the first time a code is seen on this parameter.
        couponUsageId = generateNextId ();
        usedCodes.put (couponCode, couponUsageId);
      }
    }
    
    // Set the value
    DynamicBeans.setPropertyValue (pParam, getCouponUsageIdPropertyName(), couponUsageId);

    return 1;
  }
  
}
