package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This pipeline processor is responsible for determining the net revenue for order and setting the value for all line items.
 */
public class OrderNetRevenueCalculatorProcessor extends BasePipelineProcessor {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/OrderNetRevenueCalculatorProcessor.java#2 $$Change: 768796 $";

    /**
     * Name of property in pipeline parameter that has access to order object (value of the property must be atg.commerce.order.Order)
     * This order will be used as a source of information to determine net revenue for it and for line items.
     * This source order is regarded as valid
     */
    private String mOrderPropertyName;

    /**
     * Name of property in pipeline parameter that has access to line items. These line items will be updated with information about net
     * revenue.
     */
    private String mLineItemsPropertyName;

    /** pricing tools */
    private PricingTools mPricingTools;

    /**
     * Name of property that holds the calculated net revenue of the whole order. It is set on the pipeline parameter and on every
     * line item.
     */
    private String mOrderNetRevenuePropertyName;

    /**
     * Property access: orderPropertyName
     *
     * @return the orderPropertyName
     */
    public String getOrderPropertyName() {
        return mOrderPropertyName;
    }

    /**
     * Property access: orderPropertyName
     *
     * @param pOrderPropertyName
     *            the orderPropertyName to set
     */
    public void setOrderPropertyName(String pOrderPropertyName) {
        mOrderPropertyName = pOrderPropertyName;
    }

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
     * Property access: orderNetRevenuePropertyName
     *
     * @return the orderNetRevenuePropertyName
     */
    public String getOrderNetRevenuePropertyName() {
        return mOrderNetRevenuePropertyName;
    }

    /**
     * Property access: orderNetRevenuePropertyName
     *
     * @param pOrderNetRevenuePropertyName
     *            the orderNetRevenuePropertyName to set
     */
    public void setOrderNetRevenuePropertyName(String pOrderNetRevenuePropertyName) {
        mOrderNetRevenuePropertyName = pOrderNetRevenuePropertyName;
    }

    /**
     * Writes the order total, rounded when pricingTools is set, to the pipeline parameter and
     * copies the same value onto every line item.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        if (isLoggingDebug()) {
            logDebug("Pipeline parameter (" + ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
        }

        Order order = null;
        Object[] lineItems = null;
        try {
            // Both lookups share one try block. The catch rethrows the exception unchanged, so a
            // failed lookup propagates as is.
            order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
            lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
        } catch (Exception e) {
            throw e;
        }

        // Validate parameters
        if ((order == null) || (lineItems == null) || (lineItems.length == 0)) {
            // A missing order and a missing or empty line-item array produce the same message.
            throw new Exception("unable to determine line items");
        }

        // Get order total value
        double orderNetRevenue = order.getPriceInfo().getTotal();

        // Rounding is optional because checkProperties does not require pricingTools. Without it
        // the raw total is stored.
        if (mPricingTools != null) {
            orderNetRevenue = mPricingTools.round(orderNetRevenue);
        }

        // One Double instance is shared by the parameter and all line items.
        Double localOrderNetRevenue = new Double(orderNetRevenue);
        DynamicBeans.setPropertyValue(pParam, mOrderNetRevenuePropertyName, localOrderNetRevenue);

        // Each item gets the whole-order value, not a share of it. For example, a total of 120.00
        // with 3 items puts 120.00 on each item.
        for (int i = 0; i < lineItems.length; i++) {
            DynamicBeans.setPropertyValue(lineItems[i], mOrderNetRevenuePropertyName, localOrderNetRevenue);
        }

        return 1;
    }

    /**
     * pricingTools is not required, matching the optional rounding in runProcess.
     */
    @Override
    public void checkProperties() throws ServiceException {
        // Check required properties
        ArrayList unsetProperties = new ArrayList();

        if (mLineItemsPropertyName == null) {
            unsetProperties.add("lineItemsPropertyName");
        }
        if (mOrderPropertyName == null) {
            unsetProperties.add("orderPropertyName");
        }

        if (mOrderNetRevenuePropertyName == null) {
            unsetProperties.add("orderNetRevenuePropertyName");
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
