/*
 * Overrides getAllocationAmount to report an order's full discount. It adds the order-level
 * discount from the order's price info to the amount each shipping group's price fell below its
 * raw shipping. A missing order or order price info is logged and rejected with
 * IllegalArgumentException.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.PropertyNotFoundException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.ShippingPriceInfo;

import java.util.Iterator;

public class OrderDiscountAllocatorProcessor extends AmountAllocatorProcessor {
	
	/** Class version string */ 
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/OrderDiscountAllocatorProcessor.java#2 $$Change: 768796 $"; 

	@Override
	public double getAllocationAmount(Object pSrcObject, Object pParam) throws PropertyNotFoundException {
		Order order = (Order) pSrcObject;
		if (order == null) {
			if( isLoggingError() )
				logError("missing order.");
			throw new IllegalArgumentException("order is missing");
		}
		OrderPriceInfo orderPriceInfo = order.getPriceInfo();
		if(orderPriceInfo == null){
			if( isLoggingError() )
				logError("order : " + order + " missing priceInfo");
			throw new IllegalArgumentException("order : " + order + " missing priceInfo");
		}
		
		// Starts from the order-level discount and adds each shipping discount to it. For example,
		// a discount amount of 5 with one group whose raw shipping is 10 and amount is 7 gives 5 +
		// (10 - 7) = 8.
		double orderDiscount = orderPriceInfo.getDiscountAmount();
		
		if (order.getShippingGroupCount() != 0) {
            Iterator sgIter = order.getShippingGroups().iterator();
            while (sgIter.hasNext()) {
                ShippingGroup sg = (ShippingGroup) sgIter.next();
                ShippingPriceInfo priceInfo = sg.getPriceInfo();
                
                double sgOrderDiscount = priceInfo.getRawShipping() - priceInfo.getAmount();
                orderDiscount = orderDiscount + sgOrderDiscount;
            }
        }
		
		return orderDiscount;
	}
}
