package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.updateStateOfReturnItems(pReturnRequest)
 * to update the state of the return items in a specified return request.
 * 
 */
public class ProcUpdateStateOfReturnItems extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcUpdateStateOfReturnItems.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code; failures surface only as exceptions.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager and return request from the input parameters, and then
   * updates the state of the return items in the request through
   * ReturnManager.updateStateOfReturnItems(pReturnRequest).
   *
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this process
   * @return the SUCCESS (code=1).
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
    // If the same chain also derives the request state from item states, that step has to come
    // after this one to see the updated values.
    returnManager.updateStateOfReturnItems(returnRequest);
    return SUCCESS;
  }

}
