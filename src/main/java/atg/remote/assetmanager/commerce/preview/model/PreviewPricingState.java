/*
 * Result bean for a pricing preview: the order total as a number and as preformatted text, the
 * number of order items and of applied promotions, and the promotion states shown. reset puts each
 * of these fields back to an empty value, but nothing inherited from ResultStateImpl, so the
 * object can be reused for another run.
 */
package atg.remote.assetmanager.commerce.preview.model;

import atg.remote.assetmanager.common.model.ResultStateImpl;

import java.util.Collection;

public class PreviewPricingState extends ResultStateImpl {
    
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/PreviewPricingState.java#2 $$Change: 791340 $";
    
    
    public PreviewPricingState() {
    }
    
    private double mOrderTotal;

    public double getOrderTotal() {
        return mOrderTotal;
    }
    
    public void setOrderTotal(double pOrderTotal) {
        mOrderTotal = pOrderTotal;
    }
    
    private String mFormattedOrderTotal;
    public String getFormattedOrderTotal() {
        return mFormattedOrderTotal;
    }
    
    public void setFormattedOrderTotal(String pFormattedOrderTotal) {
        mFormattedOrderTotal = pFormattedOrderTotal;
    }

    private int mOrderItemsNumber;

    public int getOrderItemsNumber() {
        return mOrderItemsNumber;
    }
    
    public void setOrderItemsNumber(int pOrderItemsNumber) {
        mOrderItemsNumber = pOrderItemsNumber;
    }
    
    private int mAppliedPromotionsNumber;

    public int getAppliedPromotionsNumber() {
        return mAppliedPromotionsNumber;
    }
    
    public void setAppliedPromotionsNumber(int pAppliedPromotionsNumber) {
        mAppliedPromotionsNumber = pAppliedPromotionsNumber;
    }
    
    private Collection<PreviewPromotionState> mItems;

    public Collection<PreviewPromotionState> getItems() {
        return mItems;
    }
    
    public void setItems(Collection<PreviewPromotionState> pItems) {
        mItems = pItems;
    }

    /**
     * After reset the numeric total and both counts are 0, the formatted total is the string "0"
     * rather than null, and the promotion collection is null, so readers of getItems must allow
     * for null.
     */
    public void reset() {
        mOrderTotal = 0.0;
        mFormattedOrderTotal = "0";
        mOrderItemsNumber = 0;
        mAppliedPromotionsNumber = 0;
        mItems = null;
    }
}
