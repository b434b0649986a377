package atg.reporting.datawarehouse.commerce.csr;

import atg.beans.DynamicBeans;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pipeline step that loads the ReturnRequest whose id is held in the pipeline parameter and stores
 * it back into that same parameter under another property.
 */
public class FetchReturnProcessor extends BasePipelineProcessor {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/csr/FetchReturnProcessor.java#2 $$Change: 791340 $";

  //-----------------------------------------
  //property: ReturnTools
  ReturnTools mReturnTools;

  public ReturnTools getReturnTools(){
    return mReturnTools;
  }

  public void setReturnTools(ReturnTools pReturnTools){
    mReturnTools = pReturnTools;
  }

  //-----------------------------------------
  //property: ReturnRequestIdPropertyName
  String mReturnRequestIdPropertyName;

  /**
   * Set ReturnRequestIdPropertyName.  ReturnRequestIdPropertyName is the
   * property to contain the return request id.
   * @beaninfo
   * description: The property to contain the return request id.
   **/
  public void setReturnRequestIdPropertyName(String pReturnRequestIdPropertyName) {
    mReturnRequestIdPropertyName = pReturnRequestIdPropertyName;
  }

  /**
   * Get ReturnRequestIdPropertyName.  ReturnRequestIdPropertyName is the
   * property to contain the return request id.
   **/
  public String getReturnRequestIdPropertyName() {
    return mReturnRequestIdPropertyName;
  }

  //-----------------------------------------
  //property: ReturnRequestPropertyName

  String mReturnRequestPropertyName;

  /**
   * Set ReturnRequestPropertyName.  ReturnRequestPropertyName is the
   * property which should contain the returnRequest once
   * this pipeline process has completed.
   * @beaninfo
   * description: The property to contain the returnRequest.
   **/
  public void setReturnRequestPropertyName(String pReturnRequestPropertyName) {
    mReturnRequestPropertyName = pReturnRequestPropertyName;
  }

  /**
   * Get ReturnRequestPropertyName.  ReturnRequestPropertyName is the
   * property to contain the returnRequest.
   **/
  public String getReturnRequestPropertyName() {
    return mReturnRequestPropertyName;
  }

  //---------------------------------------------------------------------------
  // PROCESS METHODS
  //---------------------------------------------------------------------------
  /**
   * Run the process based on the parameter object.
   * @param pParam the pipeline parameter holding the return request id
   * @return 1 once the return request has been loaded into pParam
   * @exception Exception thrown if unexpected error occurs during
   * processing
   */
  public int runProcess (Object pParam, PipelineResult pResult) throws Exception {
    if (isLoggingDebug()) {
      String name = "unknown";
      if (pParam != null) {
        name = pParam.getClass().getName();
      }
      logDebug("Pipeline parameter (" + name + "): " + pParam);
    }

    // The cast requires the id property to hold a String; any other type fails with
    // ClassCastException.
    String returnRequestId = (String) DynamicBeans.getPropertyValue(pParam, getReturnRequestIdPropertyName());
    // A missing id aborts the chain with an exception rather than a return code.
    if (returnRequestId == null) throw new Exception("returnRequestId is unspecified");

    if (isLoggingDebug()) logDebug("returnRequestId: " + returnRequestId);

    ReturnRequest returnRequest = getReturnTools().getReturnRequest(returnRequestId);

    // An id that ReturnTools cannot resolve aborts the same way; the message carries both the
    // tools and the id.
    if (returnRequest == null) throw new Exception("unable to load returnRequest from returnTools: " + getReturnTools() + " : " + returnRequestId);

    if (isLoggingDebug()) logDebug(getReturnRequestPropertyName() + ":" + returnRequest);

    // Later processors read the request from pParam, so returnRequestPropertyName must name a
    // writable property there.
    DynamicBeans.setPropertyValue(pParam, getReturnRequestPropertyName(), returnRequest);

    // 1 is the only code returned; every failure path throws instead.
    return 1;
  }

  /**
   * Gathers every unset required property so one ServiceException names them all, e.g. "Properties
   * are not set: returnTools, returnRequestPropertyName".
   */
  public void checkProperties() throws atg.nucleus.ServiceException 
  {
    // make sure required properties are set

    ArrayList unsetProperties = new ArrayList();

    if (getReturnTools() == null)
      unsetProperties.add("returnTools");

    if (getReturnRequestPropertyName() == null)
        unsetProperties.add("returnRequestPropertyName");

    if (getReturnRequestIdPropertyName() == null)
        unsetProperties.add("returnRequestIdPropertyName");


    if (unsetProperties.size() != 0)
    {
      String errMsg = "Properties are not set: ";
      Iterator iter = unsetProperties.iterator();
      // The first name goes in without a separator and the rest follow ", ", so the list has no
      // leading or trailing comma.
      if (iter.hasNext())
      {
        errMsg += iter.next ();
      }
      while (iter.hasNext())
      {
        errMsg += ", " + iter.next ();
      }

      if (isLoggingError())
        logError(errMsg);
      throw new atg.nucleus.ServiceException(errMsg);
    }
  }

}
