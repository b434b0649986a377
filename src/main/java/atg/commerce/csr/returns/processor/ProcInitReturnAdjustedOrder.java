package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor creates an adjusted copy of the order
 * passed in to the pipeline processor, including the modifications
 * associated with the return that is included with this process
 * chain.
 */
public class ProcInitReturnAdjustedOrder extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInitReturnAdjustedOrder.java#2 $$Change: 791340 $";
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
     * @return SUCCESS if got everything okay
     * @throws Exception
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The parameter must be a Map, or the cast throws ClassCastException. A missing
        // ReturnManager or ReturnRequest key leaves null and fails at the call below.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Builds the adjusted order from the request. This processor writes nothing into the
        // parameter map.
        returnManager.initReturnAdjustedOrder(returnRequest);
        
        // Always SUCCESS. Problems reach the caller only as exceptions.
        return SUCCESS;
    }
}
