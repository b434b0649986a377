package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

/**
 * This pipeline processor invokes the initializeReconciliationProcess method on the CloneEditManager to initialize state in the CloneEditState 
 * object to setup reconciliation operations of new and removed or modified objects in the cloned order.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#initializeReconciliationProcess
 */
public class ProcInitializeReconciliation extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcInitializeReconciliation.java#2 $$Change: 791340 $";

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
   * This pipeline processor invokes the initializeReconciliationProcess method on the
   * CloneEditManager to setup state in the CloneEditState object for reconciliation operations
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    HashMap map = (HashMap) pParam;

    // The state must already be in the map under "cloneEditState", the key
    // ProcInitializeCloneEditState stores it under.
    CloneEditState ces = (CloneEditState) map.get( "cloneEditState" );
    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    // Nothing is put back into the map, so later processors see the reconciliation setup only
    // through this same state object.
    manager.initializeReconciliationProcess( ces );

    return SUCCESS;
  }
  

} // end of ProcInitializeReconciliation class
