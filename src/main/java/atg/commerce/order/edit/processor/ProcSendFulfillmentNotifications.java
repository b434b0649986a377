package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

/**
 * This pipeline processor invokes the sendFulfillmentNotifications method on the CloneEditManager to notify fulfillers of items that were 
 * modified, removed, or canceled in the order.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#sendFulfillmentNotifications
 */
public class ProcSendFulfillmentNotifications extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcSendFulfillmentNotifications.java#2 $$Change: 791340 $";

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
   * This pipeline processor invokes the sendFulfillmentNotifications method on the CloneEditManager to notify fulfillers of items
   * that were modified, removed, or canceled in the order.
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess ( Object pParam, PipelineResult pResult )
    throws Exception
  {
    HashMap map = (HashMap) pParam;

    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );
    // The state must already be in the map under "cloneEditState". A missing manager entry fails
    // below with a NullPointerException.
    CloneEditState ces = (CloneEditState) map.get( "cloneEditState" );
    
    // Notifications are driven only by the state object. The orders in the map are not passed.
    manager.sendFulfillmentNotifications( ces );

    return SUCCESS;
  }
  

} // end of ProcSendFulfillmentNotifications class
