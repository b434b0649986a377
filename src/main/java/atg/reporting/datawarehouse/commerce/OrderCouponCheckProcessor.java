/*
 * Records whether any promotion on the pipeline parameter carried a coupon. runProcess reads the
 * promotions list, looks up the configured coupon id key in each promotion map, and writes one
 * Boolean back onto the parameter under the configured applied property. The three property names
 * must be set through the accessors before the processor runs. The flag is written whenever the
 * promotions lookup succeeds, so later steps can rely on it being present.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderCouponCheckProcessor extends BasePipelineProcessor {
    
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/OrderCouponCheckProcessor.java#2 $$Change: 768796 $"; 
    
    /**
     * Name of the pipeline parameter property holding the promotions, read as a list of maps keyed
     * by property name.
     */
    String mPromotionsPropertyName;
    /**
     * Key looked up in each promotion map; any non-null value under it counts as a coupon.
     */
    String mCouponIdPropertyName;
    /**
     * Name of the pipeline parameter property that receives the Boolean result.
     */
    String mCouponAppliedPropertyName;
    
    public String getPromotionsPropertyName() {
        return mPromotionsPropertyName;
    }

    public void setPromotionsPropertyName(String pPromotionsPropertyName) {
        mPromotionsPropertyName = pPromotionsPropertyName;
    }
    
    public String getCouponIdPropertyName() {
        return mCouponIdPropertyName;
    }

    public void setCouponIdPropertyName(String pCouponIdPropertyName) {
        mCouponIdPropertyName = pCouponIdPropertyName;
    }

    public String getCouponAppliedPropertyName() {
        return mCouponAppliedPropertyName;
    }

    public void setCouponAppliedPropertyName(String pCouponAppliedPropertyName) {
        mCouponAppliedPropertyName = pCouponAppliedPropertyName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        if (isLoggingDebug()) {
            logDebug("Pipeline parameter (" + ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
        }
        
        // Starts false, so a missing or empty promotions list still writes an explicit FALSE
        // instead of leaving the property unset.
        Boolean couponApplied = Boolean.FALSE;
        
        List <Map <String, Object>> allPromotions = (List <Map<String, Object>>) DynamicBeans.getPropertyValue(pParam, getPromotionsPropertyName());
        if (allPromotions != null && allPromotions.size() > 0) {
            Iterator <Map <String, Object>> promotionIterator = allPromotions.iterator();
            while (promotionIterator.hasNext()) {
                Map <String, Object> promotion = promotionIterator.next();
                Object coupon = promotion.get(getCouponIdPropertyName());
                if (coupon != null) {
                    // The first promotion with a coupon decides the result, so the scan stops;
                    // with three promotions where only the second has a coupon id, the third is
                    // never examined.
                    couponApplied = Boolean.TRUE;
                    break;
                }
            }
        }
        DynamicBeans.setPropertyValue(pParam, getCouponAppliedPropertyName(), couponApplied);
        
        return 1;
    }

}
