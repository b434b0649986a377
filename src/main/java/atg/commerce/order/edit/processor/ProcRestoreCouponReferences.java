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
 * This pipeline processor invokes the restoreCouponReferences method on the CloneEditManager to restore campaign coupon references in the cloned 
 * order object (if any) prior to applying the changes to the original order. This method relies on the promotion to coupon map that was retained
 * in the CloneEditState object.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#restoreCouponReferences
 */
public class ProcRestoreCouponReferences extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcRestoreCouponReferences.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  
  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the restoreCouponReferences method on the CloneEditManager to restore campaign coupon references in the 
   * cloned order object (if any) prior to applying the changes to the original order.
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
    // Coupon references are restored on the order under "Order", the same entry
    // ProcSaveCouponTracking built the map from.
    Order origOrder = (Order) map.get( "Order" );
    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    // This is the map ProcSaveCouponTracking stored under "promotionToCouponMap", so that
    // processor must have run first on the same state object. The key strings must match exactly.
    Map promotionToCoupon = (Map) ces.getStateData( "promotionToCouponMap" );

    manager.restoreCouponReferences( origOrder, promotionToCoupon );

    return SUCCESS;
  }
  

} // end of ProcRestoreCouponReferences class
