package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs one or more pipeline chains with overrides for separate promotions.
 */
public class PromotionPipelineProcessor
  extends BasePipelineProcessor
{

  //---------------------------------------------
  // constants
  //---------------------------------------------

  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/PromotionPipelineProcessor.java#2 $$Change: 768796 $";
  
  //---------------------------------------------
  // members
  //---------------------------------------------
  
  PipelineManager mPipelineManager;
  String mPipelineChainName;
  String mPromotionsCollectionPropertyName;
  
  //---------------------------------------------
  // properties
  //---------------------------------------------

  /**
   * Very Nucleus-resolvable pipeline manager control point. Each pipeline result is defined
   * for each given pipeline execution.
   * 
   * @beaninfo
   *   description: The very Nucleus resolvable pipeline manager control point.
   */
  public PipelineManager getPipelineManager ()
  {
    return mPipelineManager;
  }
  
  public void setPipelineManager (PipelineManager pPipelineManager)
  {
    mPipelineManager = pPipelineManager;
  }
  
  /**
   * Name of the pipeline chain this processor will execute once per promotion. 
   * 
   * @beaninfo
   *   description: Name of the pipeline chain this processor will execute once per
   *                promotion.
   */
  public String getPipelineChainName ()
  {
    return mPipelineChainName;
  }
  
  public void setPipelineChainName (String pPipelineChainName)
  {
    mPipelineChainName = pPipelineChainName;
  }
  
  /**
   * Name of the promotions collection parameter property that contains the list of
   * promotions this pipeline processor will use to iteratively execute the configured
   * pipeline chain.
   * 
   * @beaninfo
   *   description: Name of the promotions collection parameter property this processor
   *                will get the list of promotions to iterate in executing the configured
   *                pipeline chain.
   *   expert: false
   */
  public String getPromotionsCollectionPropertyName ()
  {
    return mPromotionsCollectionPropertyName;
  }

  public void setPromotionsCollectionPropertyName (
      String pPromotionsCollectionPropertyName)
  {
    mPromotionsCollectionPropertyName = pPromotionsCollectionPropertyName;
  }

  //---------------------------------------------
  // methods
  //---------------------------------------------

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception
  {
    if (isLoggingDebug ()) {
      logDebug (
          "Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass ().getName ())
          + "): " + pParam);
    }
    
    Collection promotions = 
      (Collection) DynamicBeans.getPropertyValue(pParam, 
          getPromotionsCollectionPropertyName());
    
    for (Object promotion: promotions) {
      Map properties = (Map) promotion;
      // Each entry is written onto pParam as a property override. Keys set by an earlier promotion
      // stay in place if a later map omits them.
      for (Object property: properties.entrySet()) {
        Map.Entry entry = (Map.Entry) property;
        DynamicBeans.setPropertyValue(pParam, (String) entry.getKey(), entry.getValue());
      }
      
      PipelineResult result = getPipelineManager().runProcess(getPipelineChainName(), pParam);
      
      // The first failing run stops the loop: its errors are copied into the outer result and -1
      // is returned. Remaining promotions are not run, and the overrides already applied stay on
      // pParam.
      if (result.hasErrors()) {
        Object [] errorKeys = result.getErrorKeys();
        if (errorKeys != null) {
          for (Object errorKey: errorKeys) {
            Object error = result.getError(errorKey);
            if (isLoggingDebug()) {
              logDebug("Promotion usage pipeline error: key=" + errorKey + "; error=" + error);
            }
            pResult.addError(errorKey, error);
          }
        }
        
        return -1;
      }
    }
    
    // Also reached with an empty collection, in which case the chain never runs.
    return 1;
  }

  /**
   * Lists all unset properties in one message, logs it, then throws.
   */
  public void checkProperties ()
    throws ServiceException
  {
    ArrayList < String > unsetProperties = new ArrayList < String > ();
    
    if (getPipelineManager() == null)
      unsetProperties.add("pipelineManager");
    if (getPipelineChainName() == null)
      unsetProperties.add("pipelineChainName");
    if (getPromotionsCollectionPropertyName() == null)
      unsetProperties.add("promotionsCollectionPropertyName");
    
    if (unsetProperties.size () != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator ();

      if (it.hasNext ())
        message += it.next ();
      
      while (it.hasNext ())
        message += ", " + it.next ();

      if (isLoggingError ())
        logError (message);
      
      throw new ServiceException (message);
    }
  }

}
