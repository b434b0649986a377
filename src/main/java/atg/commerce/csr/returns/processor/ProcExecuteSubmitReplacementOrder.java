/*
 * Pipeline step that submits the request's replacement order through the ReturnManager when one
 * exists and turns a PipelineErrorReturnException into pipeline errors. With no replacement order
 * the step does nothing and still returns SUCCESS.
 */
package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.PipelineErrorReturnException;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnsPipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

public class ProcExecuteSubmitReplacementOrder extends GenericService
		implements PipelineProcessor {

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcExecuteSubmitReplacementOrder.java#2 $$Change: 791340 $";

	private static final int SUCCESS = 1;

	protected int[] mRetCodes = { SUCCESS };

	public int[] getRetCodes() {
		return mRetCodes;
	}


	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		Map params = (Map) pParam;
		ReturnManager returnManager = (ReturnManager) params
				.get(ReturnsPipelineConstants.RETURNMANAGER_PIPELINE_PARAM);

		ReturnRequest returnRequest = (ReturnRequest) params
				.get(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM);
		try {
			// A null replacement order skips submission, so requests without one pass through. A
			// null request would throw NullPointerException here.
			if (returnRequest.getReplacementOrder() != null) {
				returnManager.submitReplacementOrder(returnRequest, params);
			}
		} catch (PipelineErrorReturnException e) {
			PipelineResult exErrors = e.getPipelineResult();
			pResult.copyInto(exErrors);
			return -1;
		}

		return SUCCESS;
	}
}
