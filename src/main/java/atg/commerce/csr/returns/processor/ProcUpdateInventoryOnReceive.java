package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnManager.updateInventoryOnReceive to update
 * the inventory for the received quantity of a return item.
 * 
 */
public class ProcUpdateInventoryOnReceive extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcUpdateInventoryOnReceive.java#2 $$Change: 791340 $";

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
   * Retrieves a return manager, return request, return item and receive quantity from
   * the input parameters, and then update inventory by the received quantity for the
   * specified return item.
   *
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest), a return item (keyed by
   *        ReturnItem), and a receive quantity (keyed by ReceiveQuantity)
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
    // NullPointerException, and an Integer fails the cast with a ClassCastException.
    long receiveQuantity = (Long) params.get("ReceiveQuantity");
    // The quantity is not range-checked here, so zero or negative values reach
    // updateInventoryOnReceive as given.
    returnManager.updateInventoryOnReceive(returnRequest, returnItem, receiveQuantity);

    return SUCCESS;
  }

}
