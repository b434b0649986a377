/*
 * Looks up localized messages for the returns code in one resource bundle and fills any parameters
 * into the message pattern with MessageFormat. Every public method goes through getString, which
 * loads the bundle for the caller's locale and fetches the keyed entry. A missing bundle or key
 * therefore surfaces as MissingResourceException from any of these methods. The MSG_ constants
 * hold the keys callers pass in, and the class keeps no instance state.
 */
package atg.commerce.csr.returns;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReturnUserMessage {

	public static String  CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/ReturnUserMessage.java#2 $$Change: 791340 $";
	
	/**
	 * Base name of the bundle used by every lookup. It is public and not final, so reassigning it
	 * redirects all later lookups in the class.
	 */
	public static String RESOURCE_BUNDLE = "atg.commerce.csr.returns.UserMessages";
	
	
	/**
	 * Each MSG_ value is a bundle key, not message text. An entry must exist under that key or
	 * getString throws.
	 */
	public static final String MSG_NO_ORDER_ID = "noOrderId";
	public static final String MSG_ERROR_STORE_CREDIT_NOT_CREATED = "storeCreditNotCreated";
	public static final String MSG_NO_RECIPIENT = "noRecipientIdentified";
	public static final String MSG_MISSING_COMPONENT = "missingComponent";
	public static final String MSG_NO_RETURN_REQUEST = "noReturnRequest";
	public static final String MSG_NO_REPLACEMENT_ORDER = "noReplacementOrder";
	public static final String MSG_NO_REPLACEMENT_ORDER_PRICE_INFO = "noReplacementOrderPriceInfo";
	public static final String MSG_UNABLE_TO_LOAD_RETURN_REQUESTS = "unableToLoadReturnRequests";	
	public static final String MSG_ERROR_WHILE_COPYING_PAYMENT_GROUPS = "errorWhileCopyingPaymentGroups";
	public static final String MSG_ERROR_STORE_CREDIT_NOT_FOUND = "errorStoreCreditNotFound";
	public static final String MSG_ERROR_STORE_CREDIT_OWNER_PROP_NOT_FOUND = "errorStoreCreditOwnerPropNotFound";
	public static final String MSG_ERROR_WHILE_UPDATING_STORE_CREDIT = "errorWhileUpdatingStoreCredit";
	public static final String MSG_ERROR_WHILE_ADJUSTING_PAYMENT = "errorWhileAdjustingPayment";
	public static final String MSG_ERROR_WHILE_UPDATING_STORE_CREDIT_AMOUNT = "errorWhileUpdatingStoreCreditAmount";
	public static final String MSG_ERROR_PRICING_WORKING_ORDER = "errorPricingWorkingOrder";
	public static final String MSG_ERROR_RCOITEM_NOTFOUND = "rcoItemNotFound";
	public static final String MSG_ERROR_RCOSHIPPINGGROUP_NOTFOUND = "rcoShippingGroupNotFound";
	public static final String MSG_ERROR_AMT_REMAINING_REFUND_METHOD_NOTFOUND = "amtRemainingRefundMethodNotFound";
	public static final String MSG_ERROR_AMT_REMAINING_STORE_CREDIT_REFUND_METHOD_NOTFOUND = "amtRemainingStoreCreditRefundMethodNotFound";
	public static final String MSG_ERROR_GENERATING_REPLACEMENT_ORDER = "errorWhileGeneratingReplacementOrder";
	
	public static final String MSG_PIPELINE_ERROR_PREPARING_EXCHANGE_ORDER = "pipelineErrorPreparingExchangeOrder";
	public static final String MSG_PIPELINE_ERROR_CREATING_RETURNREQUEST = "pipelineErrorCreatingReturnRequest";
	public static final String MSG_PIPELINE_ERROR_SETTLING_RETURN = "pipelineErrorSettlingReturn";
	public static final String MSG_PIPELINE_ERROR_RECEIVING_MERCHANDISE = "pipelineErrorReceivingMerchandise";
	public static final String MSG_PIPELINE_ERROR_CONFIRMING_RETURN = "pipelineErrorConfirmingReturn";
	public static final String MSG_PIPELINE_ERROR_CALCULATING_REFUND = "pipelineErrorCalculatingRefund";
	public static final String MSG_PIPELINE_ERROR_APPLYING_REFUND_ALLOCATIONS = "pipelineErrorApplyingRefundAllocations";
	public static final String MSG_PIPELINE_ERROR_APPLYING_SELECTED_ITEMS = "pipelineErrorApplyingSelectedItems";
	public static final String MSG_PIPELINE_ERROR_SUBMITTING_REPLACEMENT_ORDER = "pipelineErrorSubmittingReplacementOrder";
	

	

	
	


	/**
	 * Wraps the single argument in a one-element array, so it replaces {0} in the pattern. If the
	 * pattern also holds {1}, that placeholder appears in the output as literal text because there
	 * is no second argument.
	 */
	public static String format(String pKey, Object pParam, Locale pLocale) {
		Object[] objParm = new Object[] { pParam };
		return getFormat(pKey, pLocale).format(objParm);
	}


	/**
	 * Returns the raw bundle string without passing it through MessageFormat, so quotes and braces
	 * in the entry appear exactly as stored.
	 */
	public static String format(String pKey, Locale pLocale) {
		return getString(pKey, pLocale);
	}


	public static String format(String pKey, Object[] pParams, Locale pLocale) {
		return getFormat(pKey, pLocale).format(pParams);
	}


	/**
	 * Builds a new MessageFormat on each call. The pattern-only constructor formats numbers and
	 * dates in placeholders with the default format locale; pLocale only chooses which bundle is
	 * read.
	 */
	public static MessageFormat getFormat(String pKey, Locale pLocale) {
		return new MessageFormat(getString(pKey, pLocale));
	}


	/**
	 * Delegates bundle lookup to ResourceUtils with the fixed base name and declares
	 * MissingResourceException for a bundle that cannot be found.
	 */
	public static ResourceBundle getResourceBundle(Locale pLocale)
			throws MissingResourceException {
		return ResourceUtils.getBundle(RESOURCE_BUNDLE, pLocale);
	}


	public static String getString(String pKey, Locale pLocale) {
		return getResourceBundle(pLocale).getString(pKey);
	}

	

}
