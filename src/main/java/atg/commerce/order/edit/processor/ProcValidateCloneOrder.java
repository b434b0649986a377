package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

/**
 * This pipeline processor invokes the validateClonedOrder method on the CloneEditManager to perform any validation checks
 * as required to ensure changes can be properly applied to an original order based on the clone order in its modified form.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#validateClonedOrder
 */
public class ProcValidateCloneOrder extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcValidateCloneOrder.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  
  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * SUCCESS (1) is the only return code, so validation can stop the chain only by throwing.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the validateClonedOrder method on the CloneEditManager to perform any checks
   * to ensure changes can be properly applied to an original order based on the clone order in its modified form.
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
    // This entry is the one ProcCloneOrderForEdit stores. Without it, null is passed as the clone.
    Order cloneOrder = (Order) map.get( "cloneOrder" );

    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    // The pipeline goes on only if this call returns normally. Any exception it throws propagates
    // out of runProcess.
    manager.validateClonedOrder ( origOrder, cloneOrder );

    return SUCCESS;
  }
  

} // end of ProcValidateCloneOrder class
