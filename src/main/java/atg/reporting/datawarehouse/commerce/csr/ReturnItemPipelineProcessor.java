/*
 * Runs a line-item pipeline chain once for each return item in a return request that an earlier
 * step placed on the pipeline parameter. Each pass writes the matching line item, the commerce
 * item and the return reason onto that shared parameter, then runs the chain on it. Processing
 * stops at the first chain run that reports errors: those errors are copied into this step's
 * result and the step returns -1. Otherwise it returns 1. checkProperties gathers the names of
 * unset properties and reports them all in one ServiceException.
 */
package atg.reporting.datawarehouse.commerce.csr;

import atg.beans.DynamicBeans;
import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnTools;
import atg.commerce.order.CommerceItem;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.commerce.LineItemPipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

public class ReturnItemPipelineProcessor extends LineItemPipelineProcessor {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/csr/ReturnItemPipelineProcessor.java#2 $$Change: 791340 $";

  //-----------------------------------------
  //property: ReturnTools
  ReturnTools mReturnTools;

  public void setReturnTools(ReturnTools pReturnTools){
    mReturnTools = pReturnTools;
  }

  public ReturnTools getReturnTools(){
    return mReturnTools;
  }

  //-----------------------------------------

  //property: ReturnRequestPropertyName

  private String mReturnRequestPropertyName;

  public String getReturnRequestPropertyName() {
    return mReturnRequestPropertyName;
  }

  public void setReturnRequestPropertyName(String pReturnRequestPropertyName) {
    mReturnRequestPropertyName = pReturnRequestPropertyName;
  }

  //-----------------------------------------

  //property: ReturnReasonIdPropertyName

  private String mReturnReasonIdPropertyName;

  public String getReturnReasonIdPropertyName() {
    return mReturnReasonIdPropertyName;
  }

  public void setReturnReasonIdPropertyName(String pReturnReasonIdPropertyName) {
    mReturnReasonIdPropertyName = pReturnReasonIdPropertyName;
  }

  //-----------------------------------------


  public int runProcess (Object pParam, PipelineResult pResult) throws Exception {
    if(isLoggingDebug()){
      logDebug("Pipeline parameter (" + ( (pParam == null)?"unknown":pParam.getClass().getName() ) +"): " + pParam);
    }

    // Element i of lineItems is paired with return item i, so the array must hold at least as many
    // entries as the return item list.
    Object[] lineItems = (Object[])DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    ReturnRequest returnRequest = (ReturnRequest)DynamicBeans.getPropertyValue(pParam, getReturnRequestPropertyName());
    // A null return request skips the loop entirely, and the step still returns 1.
    if (returnRequest != null){
      for (int i=0; i< returnRequest.getReturnItemList().size(); i++){
        ReturnItem returnItem = (ReturnItem)returnRequest.getReturnItemList().get(i);
        CommerceItem commerceItem = returnItem.getCommerceItem();
        // The values are written onto the shared parameter before every chain run and overwrite
        // those from the previous item, so the chain sees only the current item's data.
        DynamicBeans.setPropertyValue(pParam, getLineItemPropertyName(), lineItems[i]);
        DynamicBeans.setSubPropertyValue(pParam, getCommerceItemPropertyName(), commerceItem);
        DynamicBeans.setSubPropertyValue(pParam, getReturnReasonIdPropertyName(), returnItem.getReturnReason());

        // The chain runs on the same parameter object for each item, so any properties the chain
        // sets stay on it for the next pass.
        PipelineResult result = getPipelineManager().runProcess(getLineItemPipelineChainName(), pParam);

        if (result.hasErrors()) {
          // copy the line item pipeline's errors into our result and stop
          Object[] errorKeys = result.getErrorKeys();
          if (errorKeys != null) {
            for (int j = 0; j < errorKeys.length; j++) {
              Object error = result.getError(errorKeys[j]);
              if (isLoggingDebug()) logDebug("Line item pipeline error: key=" + errorKeys[j] + "; error=" + error);
              pResult.addError(errorKeys[j], error);
            }
          }

          // With three return items and errors on the second, only items 0 and 1 run, and item 2
          // is never processed.
          return -1;
        }
      }

    }

    return 1;
  }

  /**
   * If the property are not set, throw ServiceException
   *
   * @exception atg.nucleus.ServiceException thrown if a required property is not set
   **/
  public void checkProperties () throws atg.nucleus.ServiceException
  {
    ArrayList unsetProperties = new ArrayList ();

    if (getLineItemsPropertyName() == null) 
        unsetProperties.add("lineItemsPropertyName");

    if (getPipelineManager() == null) 
        unsetProperties.add("pipelineManager");

    if (getLineItemPipelineChainName() == null) 
        unsetProperties.add("lineItemPipelineChainName");

    if (getLineItemPropertyName() == null) 
        unsetProperties.add("lineItemPropertyName");
    
    if (getCommerceItemPropertyName() == null) 
        unsetProperties.add("commerceItemPropertyName");

    if (getReturnTools() == null)
      unsetProperties.add("returnTools");

    if (getReturnReasonIdPropertyName() == null)
        unsetProperties.add("returnReasonIdPropertyName");

    // The names are listed in check order, so if only pipelineManager and returnTools are unset,
    // the message reads "Properties are not set: pipelineManager, returnTools".
    if (unsetProperties.size() != 0)
    {
      String errMsg = "Properties are not set: ";
      Iterator iter = unsetProperties.iterator();
      if (iter.hasNext())
      {
        errMsg += iter.next ();
      }
      while (iter.hasNext())
      {
        errMsg += ", " + iter.next ();
      }

      // The error is logged only when error logging is on, but it is always thrown, so the service
      // fails even when nothing is logged.
      if (isLoggingError())
        logError(errMsg);
      throw new atg.nucleus.ServiceException(errMsg);
    }
  }
}
