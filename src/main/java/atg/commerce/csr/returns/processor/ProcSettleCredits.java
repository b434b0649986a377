package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.settleCredits(pReturnRequest)
 * to settle the credits of a specified return request.
 * 
 */
public class ProcSettleCredits extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSettleCredits.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only entry; getRetCodes returns this array itself, so changes made through it
   * are seen by every caller.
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
   * Interface method for atg.service.pipeline.PipelineProcessor. Retrieve a
   * return manager and return request from the input and settle the credits
   * of the return request.
   *
   * @param pParam A java.util.Map containing a return manager (keyed by
   *               ReturnManager) and a return request (keyed by ReturnRequest)
   * @param pResult is not used by this process.
   * 
   * @return the integer representing SUCCESS (code=1)
   * 
   * @throws Exception for all errors
   * 
   * @see atg.service.pipeline.PipelineProcessor#runProcess(Object pParam, PipelineResult pResult)
   */
  @SuppressWarnings("unchecked")
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    // Both entries are required; a missing manager fails with a NullPointerException when
    // settleCredits is called.
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // Any exception from settleCredits propagates out of runProcess. There is no error code path,
    // so SUCCESS only means the call returned normally.
    returnManager.settleCredits(returnRequest);
    return SUCCESS;
  }
}
