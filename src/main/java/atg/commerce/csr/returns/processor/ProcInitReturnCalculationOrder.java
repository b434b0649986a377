package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor instantiates a new Order object that contains all of the Items
 * to be returned, which can later be used for determining the refund amounts
 */
public class ProcInitReturnCalculationOrder extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInitReturnCalculationOrder.java#2 $$Change: 791340 $";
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
        // The parameter must be a Map holding both keys below. A missing key leaves null and fails
        // on the manager call.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");   
        // Creates the order that holds the returned items. Refund amounts are later derived from
        // it, so this step must run before any refund calculation.
        returnManager.initReturnCalculationOrder(returnRequest);
        // Always SUCCESS. Any failure escapes as an exception instead.
        return SUCCESS;
    }
}
