package atg.commerce.order.edit.processor;

import atg.commerce.order.edit.HandlingInstructionEditHandler;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * Pipeline processor for reconciling the gift list repository with the cloned order.
 * It currently performs no work and always returns success.
*/
public class ProcReconcileGiftlistRepository extends GenericService
implements PipelineProcessor
{
  //--------------------------------------------------------------------------
  // @version  
  //--------------------------------------------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/edit/processor/ProcReconcileGiftlistRepository.java#2 $$Change: 791340 $";

  //--------------------------------------------------------------------------  
  // @FIELDS
  //--------------------------------------------------------------------------

  private static final int SUCCESS = 1;


  //--------------------------------------------------------------------------
  // property:  HandlingInstructionEditHandler
  //--------------------------------------------------------------------------
  protected HandlingInstructionEditHandler mHandlingInstructionEditHandler;

  
  /**
   * gets the HandlingInstructionEditHandler component
   * 
   * @return the HandlingInstructionEditHandler component
   */
  public HandlingInstructionEditHandler getHandlingInstructionEditHandler ()
  {
    // Returns the configured handler, or null if none was set.
    return mHandlingInstructionEditHandler;
  }

  
  /**
   * sets the HandlingInstructionEditHandler component
   * 
   * @param pHandlingInstructionEditHandler the component to set
   */
  public void setHandlingInstructionEditHandler ( HandlingInstructionEditHandler pHandlingInstructionEditHandler )
  {
    mHandlingInstructionEditHandler = pHandlingInstructionEditHandler;
  }


  //--------------------------------------------------------------------------

  protected int [] mRetCodes = {SUCCESS};

  /**
   * SUCCESS (1) is the only code the pipeline can expect, matching the fixed return of runProcess.
   */
  public int [] getRetCodes ()
  {
    return mRetCodes;
  }


  //-------------------------------------
  /**
   * Performs no work and returns success.
   * 
   * @param  pParam HashMap
   * @param  pResult PipelineResult
   * @return int
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    // Neither the parameter map nor the result is read or changed. Where this processor sits in
    // the chain does not alter the state other processors see.
    return SUCCESS;
  }
  

} // end of ProcReconcileGiftlistRepository class
