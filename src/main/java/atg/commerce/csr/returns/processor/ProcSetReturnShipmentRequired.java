package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnShippingGroup;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.List;
import java.util.Map;

/**
 * Pipeline process that, for each ReturnItem in the ReturnRequest (keyed by ReturnRequest),
 * calls ReturnManager.setReturnShipmentRequiredForReturnItem(pReturnItem, pReturnRequest).
 */
public class ProcSetReturnShipmentRequired extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetReturnShipmentRequired.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code; this holds even when the request has no shipping groups and no call
   * is made.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * First get the ReturnManager and ReturnRequest from the input parameters. For each 
   * ReturnItem in the ReturnRequest, the process calls 
   * ReturnManager.setReturnShipmentRequiredForReturnItem(pReturnItem, pReturnRequest).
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

    List<ReturnShippingGroup> returnShippingGroups = returnRequest.getShippingGroupList();
    // Every item in every shipping group is visited. An empty group or item list makes no calls,
    // while a null list fails with a NullPointerException.
    for (ReturnShippingGroup returnShippingGroup : returnShippingGroups) {
      List<ReturnItem> returnItems = returnShippingGroup.getItemList();
      for (ReturnItem returnItem : returnItems) {
        // Items are handled one at a time in list order; an exception on one item stops the loops
        // and leaves later items unvisited.
        returnManager.setReturnShipmentRequiredForReturnItem(returnItem, returnRequest);
      }
    }

    return SUCCESS;
  }

}
