package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is responsible for loading the replacement order
 * (or orders) associated with the pipeline parameter.
 */
public class ProcLoadReplacementOrders extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcLoadReplacementOrders.java#2 $$Change: 791340 $";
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
     * @param pParam the pipeline parameter that contains the ReturnRequest
     * @param pResult the pipeline result from any previous processors
     * @return SUCCESS if everything was loaded properly
     * @throws Exception
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The parameter must be a Map, or the cast throws ClassCastException. A missing key leaves
        // null and fails on the load call.
        Map paramMap = (Map) pParam;

        // Get the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Load the related replacement orders
        returnManager.getReturnTools().loadRelatedReplacementOrders(returnRequest);
        
        // Loading goes through the manager's own ReturnTools, not through any ReturnTools entry in
        // the parameter map.
        return SUCCESS;
    }
}
