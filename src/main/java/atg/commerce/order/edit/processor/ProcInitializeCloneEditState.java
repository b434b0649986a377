package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

/**
 * This pipeline processor invokes the createCloneEditStateObject method on the CloneEditManager to create a new, initialized state object 
 * that retains state from order editing process. This CloneEditState object is then placed unto the pipeline param hashmap.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#createCloneEditStateObject
 */
public class ProcInitializeCloneEditState extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcInitializeCloneEditState.java#2 $$Change: 791340 $";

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
   * This processor uses the CloneEditManager to create an initialized CloneEditState 
   * object that can retain state for the order edit.  The CloneEditState object 
   * is placed into the pipeline HashMap param
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    HashMap map = (HashMap) pParam;

    Order origOrder = (Order) map.get( "Order" );
    // This entry is the one ProcCloneOrderForEdit stores, so that processor has to run earlier.
    // Otherwise null is passed as the clone.
    Order cloneOrder = (Order) map.get( "cloneOrder" );

    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    CloneEditState ces = manager.createCloneEditStateObject();

    // The state is initialized with both orders before it is put into the map, so later processors
    // never get an uninitialized state.
    manager.initializeCloneEditState( ces, origOrder, cloneOrder );

    // Other processors read the state back from the "cloneEditState" key, so the name must match
    // theirs.
    map.put( "cloneEditState", ces );

    return SUCCESS;
  }
  

} // end of ProcInitializeCloneEditState class
