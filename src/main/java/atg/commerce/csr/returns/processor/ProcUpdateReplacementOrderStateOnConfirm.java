package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that, if the return request has a replacement order, calls
 * ReturnManager.updateReplacementOrderStateOnConfirm(pReturnRequest) to update
 * the state of the replacement order.
 * 
 */
public class ProcUpdateReplacementOrderStateOnConfirm extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcUpdateReplacementOrderStateOnConfirm.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only entry, returned also when there is no replacement order to update.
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
  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Interface method for atg.service.pipeline.PipelineProcessor. Calls
   * ReturnManager.updateReplacementOrderStateOnConfirm(pReturnRequest)
   * if the return request has a replacement order.
   * 
   * @param pParam A java.util.Map containing a return manager (keyed by
   *               ReturnManager) and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this process.
   * 
   * @return SUCCESS (code=1) 
   * 
   * @throws Exception for all errors
   * 
   * @see atg.service.pipeline.PipelineProcessor#runProcess(Object pParam, PipelineResult pResult)
   */
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    // Requests without a replacement order skip the update and still return SUCCESS, so this step
    // can run on every confirmation.
    if (returnRequest.getReplacementOrder() != null) {
      // Any exception from the update propagates out of runProcess, since there is no failure code
      // to return.
      returnManager.updateReplacementOrderStateOnConfirm(returnRequest);
    }

    return SUCCESS;
  }

}
