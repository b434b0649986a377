/*
 * Names the keys of the parameter Map passed through the returns pipelines, so that each processor
 * reads the entries the caller put in.
 */
package atg.commerce.csr.returns;

public interface ReturnsPipelineConstants {

	public static String  CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/ReturnsPipelineConstants.java#2 $$Change: 791340 $";
	
	/**
	 * Processors in this package cast the value under this key to ReturnRequest and the value
	 * under RETURNMANAGER_PIPELINE_PARAM to ReturnManager, so those entries must hold those types.
	 */
	public static final String RETURNREQUEST_PIPELINE_PARAM = "ReturnRequest";

	public static final String RETURNTOOLS_PIPELINE_PARAM = "ReturnTools";

	public static final String RETURNMANAGER_PIPELINE_PARAM = "ReturnManager";

	public static final String INIT_PRICELIST_PIPELINE_PARAM = "priceList";
	public static final String INIT_SALEPRICELIST_PIPELINE_PARAM = "salePriceList";

	public static final String RETURNITEM_PIPELINE_PARAM = "ReturnItem";

	public static final String RECEIVEQUANTITY_PIPELINE_PARAM = "ReceiveQuantity";
	public static final String RECEIVEDISPOSITION_PIPELINE_PARAM = "ReceiveDisposition";
	
	public static final String DISABLE_REFUND_TOTAL_VALIDATION_PIPELINE_PARAM = "disableRefundTotalValidation";
	
	public static final String ORIGIN_OF_RETURN_PIPELINE_PARAM = "originOfReturn";
	
}
