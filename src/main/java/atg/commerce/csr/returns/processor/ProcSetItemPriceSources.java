package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.generateItemPriceSources(pReturnRequest)
 * to generate the item price sources for a specified return request.
 * 
 */
public class ProcSetItemPriceSources extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetItemPriceSources.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * runProcess only ever returns SUCCESS, so this array holds just that one code; failures leave
   * the processor only as exceptions.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager and return request from the input, and generates item
   * price sources for that return request through the ReturnManager.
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
    // The map must hold a ReturnManager entry; without one the call below fails with a
    // NullPointerException that propagates out of the pipeline.
    Map<String, Object> params = (Map<String, Object>) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // The generated price sources are not read back here, and pResult is left untouched.
    returnManager.generateItemPriceSources(returnRequest);
    return SUCCESS;
  }

}
