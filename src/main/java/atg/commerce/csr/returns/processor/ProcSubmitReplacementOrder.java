package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnUserMessage;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Pipeline process that submits the replacement order of a return request
 * for processing through the order manager.
 * 
 */
public class ProcSubmitReplacementOrder extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSubmitReplacementOrder.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code returned; order-processing errors leave as a thrown
   * PipelineErrorReturnException, not as a code.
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
   * Interface method for atg.service.pipeline.PipelineProcessor.
   *
   * @param pParam A java.util.Map containing a ReturnRequest (keyed by ReturnRequest)
   *               and a ReturnManager (keyed by ReturnManager)
   * @param pResult is used in case of errors.
   * 
   * @return an integer representing SUCCESS (code=1)
   * 
   * @throws Exception for all errors
   * 
   * @see atg.service.pipeline.PipelineProcessor#runProcess(Object pParam, PipelineResult pResult)
   */
  @SuppressWarnings("unchecked")
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    Order replacementOrder = returnRequest.getReplacementOrder();
    PipelineResult result = null;
    try {
      // The cast requires the parameter map to be a HashMap. Any other Map type fails with a
      // ClassCastException, which the catch below wraps like every other failure.
      result = returnManager.getOrderManager().processOrder(replacementOrder, (HashMap<String, Object>)params);
    } catch (Exception e) {
      // Every exception from processOrder, checked or not, is rethrown as a ReturnException with
      // the original as its cause.
      throw new ReturnException(e);
    }

    // A null result counts as success. When there are errors they are merged into pResult and
    // thrown, and the exception carries pResult.
    if (result != null && result.hasErrors()) {
      pResult.copyInto(result);
      String msg = ResourceUtils.getMsgResource("pipelineErrorSubmittingReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, null);
      throw new PipelineErrorReturnException(msg, pResult);
    }

    return SUCCESS;
  }

}
