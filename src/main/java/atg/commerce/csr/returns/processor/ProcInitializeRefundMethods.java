package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor initializes the list of refund methods that are relevant for refunding
 * money.
 */
public class ProcInitializeRefundMethods extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInitializeRefundMethods.java#2 $$Change: 791340 $";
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
        // The parameter must be a Map holding the ReturnManager and ReturnRequest keys. Anything
        // else throws here or at the call below.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Builds the refund method list that ProcRemoveUnallocatedRefundMethods later trims, so
        // this step has to come first when both are in one chain.
        returnManager.initializeRefundMethodList(returnRequest);
        
        // Always SUCCESS. A failure can only surface as a thrown exception.
        return SUCCESS;
    }
}
