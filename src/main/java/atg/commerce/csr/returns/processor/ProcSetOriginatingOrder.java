package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnTools.determineOriginatingOrder
 * to determine the originating order for a specified return request.
 * 
 */
public class ProcSetOriginatingOrder extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetOriginatingOrder.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code; failures from determineOriginatingOrder surface only as exceptions.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager and return request from the input parameters, and then 
   * determines the originating order for that return request.
   *
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this process
   * @return SUCCESS (code=1)
   * @throws Exception for all errors
   */  
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // The work goes through the manager's ReturnTools, so the manager and its tools must both be
    // set; no value is read back here.
    returnManager.getReturnTools().determineOriginatingOrder(returnRequest);
    return SUCCESS;
  }

}
