package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that sets the originOfOrder property on the replacement order,
 * using the originOfReturn property from the associated return request.
 * 
 */
public class ProcSetOriginOfReplacementOrder extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetOriginOfReplacementOrder.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code this processor reports, whether or not the request has a replacement
   * order.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Sets the originOfOrder property on the replacement order, if there is one.
   *
   * @param pParam is a Map that contains a return request (keyed by ReturnRequest).
   *        The originOfReturn property is obtained from this return request.
   * @param pResult is not used by this process
   * @return the SUCCESS (code=1).
   * @throws Exception for all errors
   */  
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    Order replacementOrder = returnRequest.getReplacementOrder();

    // Requests without a replacement order are left as they are and still report SUCCESS.
    if (replacementOrder != null) {
      // The origin is copied as it is, so a null originOfReturn on the request is passed to the
      // replacement order as null.
      replacementOrder.setOriginOfOrder(returnRequest.getOriginOfReturn());
    }
    return SUCCESS;
  }
}
