package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls 
 * ReturnManager.getReturnTools().determinePromotionsForReturn(pReturnRequest) to
 * determine the promotions for a specified return request.
 * 
 */
public class ProcSetPromotions extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetPromotions.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * getRetCodes hands out this array itself, not a copy, so changes made through it alter the
   * codes every caller sees.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager and return request from the input and then determines
   * the promotions for that return request.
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
    // ReturnTools decides the promotions; this step only passes the request on and reports SUCCESS
    // whenever the call returns normally.
    returnManager.getReturnTools().determinePromotionsForReturn(returnRequest);

    return SUCCESS;
  }
}
