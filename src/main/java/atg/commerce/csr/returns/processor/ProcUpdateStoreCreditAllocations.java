package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.updateAmountOfStoreCredits(pReturnRequest)
 * to update the store credit amounts of the specified ReturnRequest.
 * 
 */
public class ProcUpdateStoreCreditAllocations extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcUpdateStoreCreditAllocations.java#2 $$Change: 791340 $";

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
   * updates the store credit amounts of the return request through
   * ReturnManager.updateAmountOfStoreCredits(pReturnRequest).
   *
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this process
   * @return the SUCCESS (code=1).
   * @throws Exception for all errors
   */  
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    // The manager entry is required; a missing one fails here with a NullPointerException, even
    // though the request was read first.
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    // Store credit amounts are recomputed on the request, and nothing is written to pResult.
    returnManager.updateAmountOfStoreCredits(returnRequest);
    return SUCCESS;
  }

}
