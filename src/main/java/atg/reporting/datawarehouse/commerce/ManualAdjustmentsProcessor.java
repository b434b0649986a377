package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.PropertyNameConstants;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Order processor that picks up the manual adjustments and summarizes the debit/credit totals.
 */
public class ManualAdjustmentsProcessor extends BasePipelineProcessor {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/ManualAdjustmentsProcessor.java#2 $$Change: 768796 $";

	/** name of the property the adjustments are obtained from */
	String mManualAdjustmentsPropertyName;

	/** name of the property the calculated debit sum is saved to */
	String mManualAdjustmentsDebitPropertyName;

	/** name of the property the calculated credit sum is saved to */
	String mManualAdjustmentsCreditPropertyName;

	/** pricing tools used to look up the order fixed amount adjustment type */
	PricingTools mPricingTools;

	/**
	 * Property access: manualAdjustmentsPropertyName
	 * 
	 * @param pManualAdjustmentsPropertyName
	 *            the manualAdjustmentsPropertyName to set
	 */
	public void setManualAdjustmentsPropertyName(String pManualAdjustmentsPropertyName) {
		mManualAdjustmentsPropertyName = pManualAdjustmentsPropertyName;
	}

	/**
	 * Property access: manualAdjustmentsPropertyName
	 * 
	 * @return the manualAdjustmentsPropertyName
	 */
	public String getManualAdjustmentsPropertyName() {
		return mManualAdjustmentsPropertyName;
	}

	/**
	 * Property access: manualAdjustmentsDebitPropertyName
	 * 
	 * @param pManualAdjustmentsDebitPropertyName
	 *            the manualAdjustmentsDebitPropertyName to set
	 */
	public void setManualAdjustmentsDebitPropertyName(String pManualAdjustmentsDebitPropertyName) {
		mManualAdjustmentsDebitPropertyName = pManualAdjustmentsDebitPropertyName;
	}

	/**
	 * Property access: manualAdjustmentsDebitPropertyName
	 * 
	 * @return the manualAdjustmentsDebitPropertyName
	 */
	public String getManualAdjustmentsDebitPropertyName() {
		return mManualAdjustmentsDebitPropertyName;
	}

	/**
	 * Property access: manualAdjustmentsCreditPropertyName
	 * 
	 * @param pManualAdjustmentsCreditPropertyName
	 *            the manualAdjustmentsCreditPropertyName to set
	 */
	public void setManualAdjustmentsCreditPropertyName(String pManualAdjustmentsCreditPropertyName) {
		mManualAdjustmentsCreditPropertyName = pManualAdjustmentsCreditPropertyName;
	}

	/**
	 * Property access: manualAdjustmentsCreditPropertyName
	 * 
	 * @return the manualAdjustmentsCreditPropertyName
	 */
	public String getManualAdjustmentsCreditPropertyName() {
		return mManualAdjustmentsCreditPropertyName;
	}

	/**
	 * Property access: pricingTools
	 * 
	 * @param pPricingTools
	 *            the pricingTools to set
	 */
	public void setPricingTools(PricingTools pPricingTools) {
		mPricingTools = pPricingTools;
	}

	/**
	 * Property access: pricingTools
	 * 
	 * @return the pricingTools
	 */
	public PricingTools getPricingTools() {
		return mPricingTools;
	}

	/**
	 * Sums the amounts of the order fixed-amount adjustments. An amountOff goes to the credit
	 * total and an amountIncrease to the debit total. Both totals are always written, and stay 0
	 * when there are no adjustments.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		if (isLoggingDebug()) {
			logDebug("Pipeline parameter (" + ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
		}

		double manualAdjustmentsDebitTotal = 0d;
		double manualAdjustmentsCreditTotal = 0d;

		// A null or empty collection skips the loop and leaves both totals at 0.
		Collection<RepositoryItem> manualAdjustments = (Collection<RepositoryItem>) DynamicBeans.getSubPropertyValue(
				pParam, getManualAdjustmentsPropertyName());
		if ((manualAdjustments != null) && !manualAdjustments.isEmpty()) {
			Iterator<RepositoryItem> manualAdjustmentIterator = manualAdjustments.iterator();
			while (manualAdjustmentIterator.hasNext()) {
				RepositoryItem manualAdjustment = manualAdjustmentIterator.next();
				// Null entries in the collection are skipped.
				if (manualAdjustment != null) {
					Repository repository = manualAdjustment.getRepository();
					// The descriptor is looked up in each adjustment's own repository, so the type
					// check is made against the repository the item came from.
					String type = getPricingTools().getOrderTools().getOrderFixedAmountAdjustmentType();
					RepositoryItemDescriptor rd = repository.getItemDescriptor(type);
					// Adjustments that do not match the fixed-amount descriptor add nothing to
					// either total.
					if (RepositoryUtils.isTypeOfItemDesc(manualAdjustment, rd)) {
						if (isLoggingDebug()) {
							logDebug("calculateOrderFixedAmountAdjustment: " + manualAdjustment.getRepositoryId());
						}
						String adjustmentType = (String) manualAdjustment.getPropertyValue(PropertyNameConstants.ADJUSTMENTTYPE);
						// The amount must be a Double; a null amount throws NullPointerException
						// and aborts the run.
						double manualAdjustmentAmount = ((Double) manualAdjustment
								.getPropertyValue(PropertyNameConstants.AMOUNT)).doubleValue();
						// The type match ignores case, and any other type adds nothing. For
						// example, amountOff 5, amountIncrease 2 and amountOff 3 give credit 8 and
						// debit 2.
						if ("amountOff".equalsIgnoreCase(adjustmentType)) {
							manualAdjustmentsCreditTotal += manualAdjustmentAmount;
						} else if ("amountIncrease".equalsIgnoreCase(adjustmentType)) {
							manualAdjustmentsDebitTotal += manualAdjustmentAmount;
						}
					}
				}
			}
		}

		// Both totals are autoboxed to Double before they are set.
		DynamicBeans.setPropertyValue(pParam, getManualAdjustmentsDebitPropertyName(), manualAdjustmentsDebitTotal);
		DynamicBeans.setPropertyValue(pParam, getManualAdjustmentsCreditPropertyName(), manualAdjustmentsCreditTotal);

		return 1;
	}

	/**
	 * pricingTools is required here because runProcess dereferences it for every adjustment.
	 */
	@Override
	public void checkProperties() throws ServiceException {
		// Check required properties
		ArrayList unsetProperties = new ArrayList();

		if (mPricingTools == null) {
			unsetProperties.add("pricingTools");
		}
		if (mManualAdjustmentsPropertyName == null) {
			unsetProperties.add("manualAdjustmentsPropertyName");
		}
		if (mManualAdjustmentsDebitPropertyName == null) {
			unsetProperties.add("manualAdjustmentsDebitPropertyName");
		}
		if (mManualAdjustmentsCreditPropertyName == null) {
			unsetProperties.add("manualAdjustmentsCreditPropertyName");
		}

		if (unsetProperties.size() != 0) {
			String message = "Properties are not set: ";
			for (Iterator it = unsetProperties.iterator(); it.hasNext();) {
				message += it.next();
				if (it.hasNext()) {
					message += ", ";
				}
			}

			if (isLoggingError()) {
				logError(message);
			}

			throw new ServiceException(message);
		}
	}
}
