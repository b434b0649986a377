package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ProcessName;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is responsible for generating a replacement order
 * for a given return request. This is only necessary for return request
 * for which the "Exchange" return process is being used; for other return
 * process types, this pipeline process will simply return 1.
 */
public class ProcGenerateReplacementOrder extends GenericService implements PipelineProcessor {

    /**
     * Nothing in this class reads this constant.
     */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcGenerateReplacementOrder.java#2 $$Change: 791340 $";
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
        // Returns the field itself rather than a copy, so a caller that writes into the array
        // changes the codes this processor reports.
        return mRetCodes;
    }

    //---------------------------------------------------------------------------

    /**
     * Run the pipeline.
     * 
     * @param pParam the pipeline parameter
     * @param pResult the pipeline result from any previous processors
     * @return SUCCESS if the replacement order was generated properly
     * @throws Exception
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

        // The pipeline parameter must be a Map, or this cast throws ClassCastException. The
        // manager and request are read under fixed keys, so a missing key gives null and fails on
        // first use.
        Map paramMap = (Map) pParam;

        // Get the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // If this is an "Exchange" process then we need to generate the replacement order at this point
        if (returnRequest.getProcessName().equals(ProcessName.Exchange) && returnRequest.getReplacementOrder() == null) {
            // Generation happens only for an Exchange request that has no replacement order yet,
            // so running this step twice does not build a second order. A null process name throws
            // NullPointerException in the check above.
            try {
                returnManager.generateReplacementOrder(returnRequest, paramMap);
            } catch (PipelineErrorReturnException e) {
                PipelineResult exErrors = e.getPipelineResult();
                // Merges the errors carried by the exception into this chain's result, so the
                // caller can see why generation failed.
                pResult.copyInto(exErrors);
                // Only PipelineErrorReturnException leads to -1. Any other exception propagates
                // out of runProcess unchanged.
                return -1;
            }
        }
        // Requests that are not Exchanges, and requests that already hold a replacement order,
        // also reach here.
        return SUCCESS;
    }
}
