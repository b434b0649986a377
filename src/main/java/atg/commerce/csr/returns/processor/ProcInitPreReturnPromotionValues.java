package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor is responsible for generating a map containing
 * the list of promotions on the order, and how much money they have contributed
 * to the order (either goods discounts or shipping discounts, as appropriate).
 * This is then stored in a map in the ReturnRequest object, for use later
 * to calculate new promotion values after the return has been processed.
 */
public class ProcInitPreReturnPromotionValues extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcInitPreReturnPromotionValues.java#2 $$Change: 791340 $";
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
        // Hands out the field itself, so any change a caller makes to the array is seen by this
        // processor and by every later caller.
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
        // The parameter must be a Map holding the ReturnManager and ReturnRequest keys. Any other
        // parameter type throws ClassCastException here.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnManager
        ReturnManager returnManager = (ReturnManager) paramMap.get("ReturnManager");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // The values recorded here are the baseline taken before the return changes the order.
        // This step therefore belongs ahead of the steps that apply the return.
        returnManager.initPreReturnPromotionValues(returnRequest);

        // Always SUCCESS. A failure inside the manager can surface only as an exception thrown out
        // of runProcess.
        return SUCCESS;
    }
}
