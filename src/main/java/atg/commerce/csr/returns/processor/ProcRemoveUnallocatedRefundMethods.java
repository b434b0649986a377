package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * This pipeline processor removes unallocated refund methods from the list
 * of refund methods that are relevant for refunding money.
 */
public class ProcRemoveUnallocatedRefundMethods extends GenericService implements PipelineProcessor {

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcRemoveUnallocatedRefundMethods.java#2 $$Change: 791340 $";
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
        // The parameter must be a Map. A missing ReturnTools or ReturnRequest key leaves null, and
        // the call below then fails.
        Map paramMap = (Map) pParam;

        // Get a handle to the ReturnTools object
        ReturnTools returnTools = (ReturnTools) paramMap.get("ReturnTools");

        // Get a handle to the ReturnRequest
        ReturnRequest returnRequest = (ReturnRequest) paramMap.get("ReturnRequest");

        // Unlike the other return processors, this one takes ReturnTools straight from the
        // parameter map rather than from a ReturnManager. The caller must therefore supply the
        // "ReturnTools" key.
        returnTools.removeUnallocatedRefundMethods(returnRequest);
        
        // Always SUCCESS. Failures surface only as exceptions.
        return SUCCESS;
    }
}
