package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This pipeline processor is responsible for determining the gross revenue of all line items in a collection.
 */
public class LineItemsGrossRevenueCalculatorProcessor extends BasePipelineProcessor {
	
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/LineItemsGrossRevenueCalculatorProcessor.java#2 $$Change: 768796 $"; 

	/**
	 * Name of property in pipeline parameter that has access to line items. These line items will be used to
	 * determine the gross revenue for all line items in a collection.
	 */
	private String mLineItemsPropertyName;

	/** Pricing tools */
	private PricingTools mPricingTools;

	/**
	 * A unit price property from which the method will obtain item's unit price. The property is in the list
	 * from the lineItemsPropertyName.
	 */
	private String mUnitPricePropertyName;

	/**
	 * A quantity property from which the method will obtain item's quantity. The property is in the list from
	 * the lineItemsPropertyName.
	 */
	private String mQuantityPropertyName;

	/**
	 * A gross revenue property, which the method will set to hold calculated value. The property is in the list
	 * from the lineItemsPropertyName.
	 */
	private String mLineItemGrossRevenuePropertyName;

	/**
	 * Property access: lineItemsPropertyName
	 * 
	 * @return the lineItemsPropertyName
	 */
	public String getLineItemsPropertyName() {
		return mLineItemsPropertyName;
	}

	/**
	 * Property access: lineItemsPropertyName
	 * 
	 * @param pLineItemsPropertyName
	 *            the lineItemsPropertyName to set
	 */
	public void setLineItemsPropertyName(String pLineItemsPropertyName) {
		mLineItemsPropertyName = pLineItemsPropertyName;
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
	 * Property access: pricingTools
	 * 
	 * @param pPricingTools
	 *            the pricingTools to set
	 */
	public void setPricingTools(PricingTools pPricingTools) {
		mPricingTools = pPricingTools;
	}

	/**
	 * Property access: unitPricePropertyName
	 * 
	 * @return the unitPricePropertyName
	 */
	public String getUnitPricePropertyName() {
		return mUnitPricePropertyName;
	}

	/**
	 * Property access: unitPricePropertyName
	 * 
	 * @param pUnitPricePropertyName
	 *            the unitPricePropertyName to set
	 */
	public void setUnitPricePropertyName(String pUnitPricePropertyName) {
		mUnitPricePropertyName = pUnitPricePropertyName;
	}

	/**
	 * Property access: quantityPropertyName
	 * 
	 * @return the quantityPropertyName
	 */
	public String getQuantityPropertyName() {
		return mQuantityPropertyName;
	}

	/**
	 * Property access: quantityPropertyName
	 * 
	 * @param pQuantityPropertyName
	 *            the quantityPropertyName to set
	 */
	public void setQuantityPropertyName(String pQuantityPropertyName) {
		mQuantityPropertyName = pQuantityPropertyName;
	}

	/**
	 * Property access: lineItemGrossRevenuePropertyName
	 * 
	 * @return the lineItemGrossRevenuePropertyName
	 */
	public String getLineItemGrossRevenuePropertyName() {
		return mLineItemGrossRevenuePropertyName;
	}

	/**
	 * Property access: lineItemGrossRevenuePropertyName
	 * 
	 * @param pLineItemGrossRevenuePropertyName
	 *            the lineItemGrossRevenuePropertyName to set
	 */
	public void setLineItemGrossRevenuePropertyName(String pLineItemGrossRevenuePropertyName) {
		mLineItemGrossRevenuePropertyName = pLineItemGrossRevenuePropertyName;
	}

	/**
	 * Reads the line-item array from the pipeline parameter and writes each item's gross revenue,
	 * unit price times quantity, back onto that item. Returns 1 once every item is done; any
	 * failure aborts the whole run.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
		// Validate properties
		Object[] lineItems = null;
		try {
			// The value must be an Object array; a collection fails the cast. The catch rethrows
			// the same exception unchanged.
			lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
		} catch (Exception e) {
			throw e;
		}

		// An empty array is treated as an error, the same as a missing one, rather than as nothing
		// to do.
		if ((lineItems == null) || (lineItems.length == 0)) {
			throw new Exception("lineItems are unspecified");
		}

		// foreach line item set gross revenue based on its unit price and quantity
		for (int i = 0; i < lineItems.length; i++) {
			Object item = lineItems[i];

			Number localUnitPrice = (Number) DynamicBeans.getPropertyValue(item, getUnitPricePropertyName());
			Number quantity = (Number) DynamicBeans.getPropertyValue(item, getQuantityPropertyName());

			// A null price or quantity stops the run. Items earlier in the array have already had
			// their gross revenue set.
			if ((localUnitPrice == null) || (quantity == null)) {
				String errorMessage = "Some required properties are null during gross revenue calculation: unitPrice = "
						+ localUnitPrice + " quantity = " + quantity + " for item = " + item.toString();
				if (isLoggingError()) {
					logError(errorMessage);
				}
				throw new Exception(errorMessage);
			}

			// Quantity is truncated by intValue, so a quantity of 2.9 counts as 2. For example,
			// unit price 2.50 and quantity 3 give 7.5.
			double lineItemGrossRevenue = localUnitPrice.doubleValue() * quantity.intValue();

			// Rounding is optional because checkProperties does not require pricingTools. Without
			// it the raw double product is stored.
			if (mPricingTools != null) {
				lineItemGrossRevenue = mPricingTools.round(lineItemGrossRevenue);
			}

			// A negative result is still stored; it is only logged as a warning.
			if ((lineItemGrossRevenue < 0) && isLoggingWarning()) {
				logWarning("Value of the lineItem gross revenue is less than 0 (" + lineItemGrossRevenue + ")");
			}

			DynamicBeans.setPropertyValue(item, mLineItemGrossRevenuePropertyName, new Double(lineItemGrossRevenue));
		}

		return 1;
	}

	/**
	 * Collects every unset name so that one message reports them all. pricingTools is not checked
	 * here because runProcess works without it.
	 */
	@Override
	public void checkProperties() throws ServiceException {
		// Check required properties
		ArrayList unsetProperties = new ArrayList();

		if (mLineItemsPropertyName == null) {
			unsetProperties.add("lineItemsPropertyName");
		}
		if (mUnitPricePropertyName == null) {
			unsetProperties.add("unitPricePropertyName");
		}
		if (mQuantityPropertyName == null) {
			unsetProperties.add("quantityPropertyName");
		}
		if (mLineItemGrossRevenuePropertyName == null) {
			unsetProperties.add("lineItemGrossRevenuePropertyName");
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
