package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.CloneEditManager;
import atg.commerce.order.edit.CloneEditState;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;

/**
 * This pipeline processor invokes the applyChanges method on the order clone edit manager to apply changes to an order based 
 * on the done edit operations of the specified clone edit state object.
 * 
 * @see atg.commerce.order.edit.CloneEditManager#applyChanges
 */
public class ProcApplyChanges extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcApplyChanges.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * The pipeline routes on these codes. SUCCESS (1) is the only value runProcess returns, so any
   * failure leaves as an exception instead.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * This pipeline processor invokes the applyChanges method on the CloneEditManager to apply changes to an order based on the
   * done edit operations of the specified CloneEditState objects
   * 
   * pParam HashMap pResult PipelineResult
   * 
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    // The parameter must be a HashMap; any other type fails here with a ClassCastException.
    HashMap map = (HashMap) pParam;

    CloneEditState ces = (CloneEditState) map.get( "cloneEditState" );
    CloneEditManager manager = (CloneEditManager) map.get( "cloneEditManager" );

    // Neither entry is checked for null, so a missing "cloneEditManager" entry fails here with a
    // NullPointerException.
    manager.applyChanges( ces );

    return SUCCESS;
  }
  

} // end of ProcApplyChanges class
