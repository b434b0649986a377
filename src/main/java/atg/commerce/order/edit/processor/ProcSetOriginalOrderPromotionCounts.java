package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditState;
import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * This class will store a map in the clone edit state object that is a mapping of promotion names to 
 * the number of times each promotion is applied to an order.
 * 
 * @see atg.commerce.promotion.PromotionTools#createPromotionCountMap
 */
public class ProcSetOriginalOrderPromotionCounts extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcSetOriginalOrderPromotionCounts.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  protected static final int SUCCESS = 1;

  //--------------------------------------------------------------------------
  // property: promotionTools
  //--------------------------------------------------------------------------
  PromotionTools mPromotionTools;


  /**
   * Set the promotionTools property.
   *
   * @param pPromotionTools the promotion tools object for this service
   */
  public void setPromotionTools (PromotionTools pPromotionTools)
  {
    // This must be set before the pipeline runs, because runProcess calls getPromotionTools()
    // without a null check.
    mPromotionTools = pPromotionTools;
  }


  /**
   * Get the promotionTools property.
   *
   * @return the promotion tools object for this service
   */
  public PromotionTools getPromotionTools ()
  {
    return mPromotionTools;
  }


  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * SUCCESS (1), declared protected here, is the only return code. Failures leave runProcess as
   * exceptions.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the createPromotionCountMap method on the PromotionTools to retain
   * the number of times each promotion was applied to the original order.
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
    Order originalOrder = (Order) map.get( "Order" );
    
    // Counts come from the "Order" entry at the time this processor runs. For example, a promotion
    // applied twice to that order maps to 2.
    Map promotionCounts = getPromotionTools().createPromotionCountMap( originalOrder );
    
    // The counts are stored in the clone edit state under "promotionCountsBeforeUpdate", and any
    // reader must use the same key.
    ces.addStateData( "promotionCountsBeforeUpdate", promotionCounts );
    
    return SUCCESS;
  }
  

} // end of ProcSetOriginalOrderPromotionCounts class
