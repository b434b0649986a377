package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.updateReturnItemOnReceive(pReturnRequest,
 * pReturnItem, pQuantityToReceive, pDisposition) to update a return item with the
 * received quantity and disposition.
 * 
 */
public class ProcUpdateReturnItemOnReceive extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcUpdateReturnItemOnReceive.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code; bad or missing parameters surface as exceptions.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager, return request, return item, receive quantity and
   * receive disposition from the input parameters, and then updates the
   * specified return item with the receive quantity and receive disposition.
   *
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest), a return item (keyed by
   *        ReturnItem), and a receive quantity (keyed by ReceiveQuantity), and
   *        a receive disposition (keyed by ReceiveDisposition)
   * @param pResult is not used by this process
   * @return the SUCCESS (code=1).
   * @throws Exception for all errors
   */  
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");
    ReturnItem returnItem = (ReturnItem) params.get("ReturnItem");
    // ReceiveQuantity must be present as a Long. A missing entry fails on unboxing with a
    // NullPointerException, and another numeric type fails the cast.
    long receiveQuantity = (Long) params.get("ReceiveQuantity");
    // ReceiveDisposition may be absent, in which case it is passed on as null.
    String receiveDisposition = (String) params.get("ReceiveDisposition");
    // Arguments are passed as request, item, quantity, disposition; the quantity is not
    // range-checked here.
    returnManager.updateReturnItemOnReceive(returnRequest, returnItem, receiveQuantity, receiveDisposition);

    return SUCCESS;
  }

}
