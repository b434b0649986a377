/*
 * Pipeline step that computes suggested refunds for each return item and then sets the request's
 * suggested amounts from those items. It uses the ReturnManager and ReturnRequest found in the
 * parameter Map.
 */
package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnsPipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

public class ProcCalculateSuggestedRefunds extends GenericService implements
		PipelineProcessor {

	public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcCalculateSuggestedRefunds.java#2 $$Change: 791340 $";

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

		// The two calls run in this fixed order on the same request, so the second starts only
		// after the per-item calculation has finished. An exception from the first call skips the
		// second.
		returnManager.calculateReturnItemSuggestedRefunds(returnRequest);
		returnManager.setSuggestedAmountsFromItems(returnRequest);

		return SUCCESS;
	}
}
