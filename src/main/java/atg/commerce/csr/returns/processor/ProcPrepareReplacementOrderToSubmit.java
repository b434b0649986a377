package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor prepares the replacement order to be submitted.
 * This is only done when the return request has a replacement order;
 * otherwise this pipeline process will simply return 1.
 */
public class ProcPrepareReplacementOrderToSubmit extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcPrepareReplacementOrderToSubmit.java#2 $$Change: 791340 $";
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
        // Returns the live array, not a copy. Writing into it changes this processor's return
        // codes.
        return mRetCodes;
    }

    //---------------------------------------------------------------------------

    /**
     * Run the pipeline.
     * 
     * @param pParam the pipeline parameter
     * @param pResult the pipeline result from any previous processors
     * @return SUCCESS if the replacement order prepared properly
     * @throws Exception
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

        // The parameter must be a Map. The same map is passed on to the manager below.
        Map paramMap = (Map) pParam;

        // Get the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Return request contains replacement order and it should be setup to be submitted.
        if (returnRequest.getReplacementOrder() != null) {
            // Unlike replacement generation, this step does not check the process name. Any
            // request that holds a replacement order is prepared.
            try {
                returnManager.prepareReplacementOrderToSubmit(returnRequest, paramMap);
            } catch (PipelineErrorReturnException e) {
                PipelineResult exErrors = e.getPipelineResult();
                // Merges the errors carried by the exception into this chain's result, so the
                // reason for the failure reaches the caller.
                pResult.copyInto(exErrors);
                // Only PipelineErrorReturnException becomes -1. Other exceptions escape runProcess
                // unchanged.
                return -1;
            }
        }
        // A request without a replacement order skips preparation and still reports SUCCESS.
        return SUCCESS;
    }
}
