package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor instantiates a new Order object, and associates
 * it with the passed in ReturnRequest
 */
public class ProcInstantiateReplacementOrder extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInstantiateReplacementOrder.java#2 $$Change: 791340 $";
    //---------------------------------------------------------------------------

    /** The SUCCESS return code */
    private static final int SUCCESS = 1;

    /** The valid return codes from this pipeline processor */
    protected int[] mRetCodes = { SUCCESS };

    //---------------------------------------------------------------------------

    /**
     * Returns the valid return codes from this pipeline processor
     */
    public int[] getRetCodes() {
        // Returns the field itself, so edits to the array change this processor's codes.
        return mRetCodes;
    }

    //---------------------------------------------------------------------------

    /**
     * Run the pipeline.
     * 
     * @param pParam the pipeline parameter
     * @param pResult the pipeline result from any previous processors
     * @return SUCCESS if got everything okay
     * @throws Exception
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The parameter must be a mutable Map, because this processor writes into it as well as
        // reading from it.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Sets a new replacement order on the request. The put below reads it back from the
        // request, so these two statements must stay in this order.
        returnManager.instantiateReplacementOrder(returnRequest);
        
        // Add the newly-created replacement order to the pipeline parameter map
        // under the "Order" key for the processors after this one.
        paramMap.put("Order", returnRequest.getReplacementOrder());


        // Any value held earlier under the "Order" key has now been replaced by the replacement
        // order.
        return SUCCESS;
    }
}
