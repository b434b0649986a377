package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that settles a return request.
 * 
 * First, it checks that the return request is not processed yet, and that it is ready
 * to be settled. If so, it calls ReturnManager.settleReturnRequest.
 * 
 */
public class ProcSettleReturnRequest extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSettleReturnRequest.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * Only SUCCESS is listed here, although runProcess can also return -1 when settlement reports
   * pipeline errors.
   */
  protected int[] mRetCodes = { SUCCESS };

  /**
   * Gets the array of return codes for pipeline processors.
   *
   * @return The array of return codes. The first element in the array is the
   *         return code for a successful execution.
   *         
   * @see atg.service.pipeline.PipelineProcessor#getRetCodes()
   */
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Interface method for atg.service.pipeline.PipelineProcessor. If the return request
   * is ready to be settled (and it has not been already processed), ReturnManager
   * .settleReturnRequest(returnRequest, null, params) is called. Otherwise nothing
   * is done.
   *
   * @param pParam A java.util.Map containing a return manager (keyed by
   *               ReturnManager) and a return request (keyed by ReturnRequest)
   * @param pResult is used in case of errors.
   * 
   * @return SUCCESS (code=1), or -1 if the settlement reported pipeline errors
   * 
   * @throws Exception for all errors
   * 
   * @see atg.service.pipeline.PipelineProcessor#runProcess(Object pParam, PipelineResult pResult)
   */
  @SuppressWarnings("unchecked")
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    // Requests that are already processed or not ready are skipped and still report SUCCESS, so
    // callers cannot tell a skip from a settlement by the return code.
    if (shouldSettle(pParam, pResult)) {
      try {
        // The whole parameter map is forwarded to settleReturnRequest, and the second argument is
        // always null here.
        returnManager.settleReturnRequest(returnRequest, null, params);
      } catch (PipelineErrorReturnException e) {
        PipelineResult exErrors = e.getPipelineResult();
        // Only PipelineErrorReturnException becomes -1, after its result is combined with pResult
        // through copyInto; every other exception propagates.
        pResult.copyInto(exErrors);
        return -1;
      }
    }

    return SUCCESS;
  }

  /**
   * Determines whether the return request should be settled: only if it is ready
   * to be settled, and if it has not been processed yet.
   *
   * @param pParam A java.util.Map containing a return manager (keyed by
   *               ReturnManager) and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this method.
   * 
   * @return true if the return request has not been processed yet and is ready to settle
   */
  @SuppressWarnings("unchecked")
  protected boolean shouldSettle(Object pParam, PipelineResult pResult) {
    // shouldSettle reads the map itself instead of taking values from runProcess, so an overriding
    // subclass gets the same parameters.
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    // isProcessed is checked first, so isReadyForSettlement is never called for a request that is
    // already processed.
    if (returnRequest.isProcessed() || !returnManager.isReadyForSettlement(returnRequest)) {
      return false;
    } else {
      return true;
    }
  }

}
