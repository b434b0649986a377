package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that calls ReturnTools.determinePricelistsForReturn to
 * determine the price list and sale price list to use for a specified return
 * request. Price lists passed in the parameters override the determined ones.
 * 
 */
public class ProcSetPricelists extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcSetPricelists.java#2 $$Change: 791340 $";

  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code; an exception from the determination is the only failure path.
   */
  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * Retrieves a return manager and return request from the input
   * parameters, and then determines the price list and sale price list
   * to use for that return request.
   *
   * @param pParam is a Map that contains a return manager (keyed by
   *               ReturnManager) and a return request (keyed by ReturnRequest),
   *               and optionally a price list (keyed by priceList) and a
   *               sale price list (keyed by salePriceList)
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
    // The determination runs first so that the caller's lists applied below win; moving it after
    // the overrides would let it replace them.
    returnManager.getReturnTools().determinePricelistsForReturn(returnRequest);

    // Price lists supplied by the caller override the determined ones
    RepositoryItem pricelist = (RepositoryItem) params.get("priceList");
    // When present, both entries must be RepositoryItems; another type fails the cast with a
    // ClassCastException.
    RepositoryItem salepricelist = (RepositoryItem) params.get("salePriceList");

    // Each list is overridden on its own: passing only priceList keeps the determined sale price
    // list, and a null entry counts as absent.
    if (pricelist != null) {
      returnRequest.setPriceList(pricelist);
    }

    if (salepricelist != null) {
      returnRequest.setSalePriceList(salepricelist);
    }

    return SUCCESS;
  }
}
