package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * This pipeline processor invokes the createPromotionToCouponMap method on the CloneEditManager to retain a mapping of promotion names to 
 * campaign coupons of the original order. The returned map is stored in the CloneEditState object.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#createPromotionToCouponMap
 */
public class ProcSaveCouponTracking extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcSaveCouponTracking.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  
  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * SUCCESS (1) is the only return code. Failures from the manager leave runProcess as exceptions.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the createPromotionToCouponMap method on the CloneEditManager to retain a mapping of promotion names to 
   * campaign coupons of the original order.
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess ( Object pParam, PipelineResult pResult )
    throws Exception
  {
    HashMap map = (HashMap) pParam;

    CloneEditState ces = (CloneEditState) map.get( "cloneEditState" );
    // The map reflects the order under "Order" as it stands when this processor runs.
    Order origOrder = (Order) map.get( "Order" );
    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

     Map promotionToCoupon = manager.createPromotionToCouponMap( origOrder );
     // ProcRestoreCouponReferences reads the map back under "promotionToCouponMap". Renaming the
     // key in one class without the other breaks the restore.
     ces.addStateData( "promotionToCouponMap", promotionToCoupon );

    return SUCCESS;
  }
  

} // end of ProcSaveCouponTracking class
