package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor initializes the shipping cost shares of the
 * return request when shipping refunds are enabled.
 */
public class ProcInitShippingCostShares extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInitShippingCostShares.java#2 $$Change: 791340 $";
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
        // Hands out the field itself, so a caller that edits the array edits this processor's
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
        // The parameter must be a Map, or the cast throws ClassCastException. A missing key gives
        // null, and the manager check below then fails.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // If we're supposed to refund shipping, then initialize the
        // shipping cost shares
        if (returnManager.isDoShippingRefunds())
            returnManager.initShippingCostShares(returnRequest);
        
        // Also reached when shipping refunds are disabled. In that case the shares are left
        // untouched and the step still reports SUCCESS.
        return SUCCESS;
    }
}
