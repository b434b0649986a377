package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that sets the origin of return passed in the parameters
 * (keyed by originOfReturn) on the return request.
 * 
 */
public class ProcSetOriginOfReturn extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetOriginOfReturn.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code, also when originOfReturn is absent and nothing is set.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * If it is not null, sets the originOfReturn property on the return request.
   *
   * @param pParam is a Map that contains a return request (keyed by ReturnRequest)
   *        and an originOfReturn (keyed by originOfReturn).
   * @param pResult is not used by this process
   * @return SUCCESS (code=1)
   * @throws Exception for all errors
   */  
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    // When present, the value must be a String; any other type fails the cast with a
    // ClassCastException.
    String origin = (String) params.get("originOfReturn");
    // A missing or null originOfReturn keeps whatever origin the request already has, so running
    // this step without the key never resets it.
    if (origin != null) {
      returnRequest.setOriginOfReturn(origin);
    }
    return SUCCESS;
  }
}
