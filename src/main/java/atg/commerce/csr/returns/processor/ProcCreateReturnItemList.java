/*
 * Pipeline step that asks the ReturnManager to build the return item list for the ReturnRequest
 * found in the parameter Map. It returns SUCCESS when the call completes and leaves exceptions to
 * the pipeline.
 */
package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnsPipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

public class ProcCreateReturnItemList extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcCreateReturnItemList.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;
  
  protected int[] mRetCodes = { SUCCESS };

  public int[] getRetCodes() {
    return mRetCodes;
  }


  /**
   * pParam must be the Map keyed by ReturnsPipelineConstants; this step reads only the manager and
   * request entries from it.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    ReturnManager returnManager = (ReturnManager) 
        params.get(ReturnsPipelineConstants.RETURNMANAGER_PIPELINE_PARAM);

    ReturnRequest returnRequest = (ReturnRequest) 
        params.get(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM);
    
    returnManager.createReturnItemList(returnRequest);

    return SUCCESS;
  }
}
