package atg.projects.b2bstore.approval;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderTools;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;

/**
 * ApprovalFormHandler is the B2bCommerce Store extension of
 * atg.commerce.approval.ApprovalFormHandler.  In order to properly preApprove an order, 
 * the order must be validated.  The validatePreApproval pipelineManager chain
 * handles validations.
 *
 * @see atg.commerce.approval.ApprovalFormHandler 
 *
 */
public class ApprovalFormHandler
  extends atg.commerce.approval.ApprovalFormHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/approval/ApprovalFormHandler.java#2 $$Change: 768796 $";
       
  //---------------------------------------- 
  // PROPERTY: ValidatePreApprovalChainId
  //---------------------------------------- 
  private String mValidatePreApprovalChainId = "validatePreApproval";

  public String getValidatePreApprovalChainId()
  {
    return mValidatePreApprovalChainId;
  }
  
  /**
   * Names the pipeline chain that validateOrder runs, with "validatePreApproval" as the default.
   * Changing it sends validation to another chain.
   */
  public void setValidatePreApprovalChainId( String pValidatePreApprovalChainId )
  {
    mValidatePreApprovalChainId = pValidatePreApprovalChainId;
  }  

  //-------------------------------------
  /**
   * This pre approves an order.  Will only preApprove after validating
   * the order.  All messages from validation are processed.
   *
   */
  @Override
  public void preApproveOrder( DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // The superclass method is not called. This override only validates the current order and
    // passes the result on for error processing.
    try {
      PipelineResult result = validateOrder( getOrder() );
      processPipelineErrors( result );
    } catch ( CommerceException e ) {
      // Catches commerce failures as well as failures to run the chain, since validateOrder wraps
      // the latter in CommerceException.
      processException( e, "unableToApproveOrder", pRequest, pResponse );
    }
  }

  //-------------------------------------
  /**
   * Utility method to validate an order
   */
  public PipelineResult validateOrder( Order pOrder ) throws CommerceException
  {
    // The chain receives only these two entries, under these exact key names, so renaming a key
    // changes what its processors receive.
    HashMap params = new HashMap(13);
    params.put("Order", pOrder);
    params.put("OrderManager", getOrderManager());

    try {
      PipelineResult result = 
        getPipelineManager().runProcess( getValidatePreApprovalChainId(), params); 
    
      // A result is returned even when it holds validation errors. Only a failure to run the chain
      // becomes an exception.
      return result;

    } catch (RunProcessException e) {
      throw new CommerceException(e);
    } 
  }

  protected PipelineManager getPipelineManager()
  {
    return getOrderTools().getPipelineManager();
  }


  protected OrderTools getOrderTools()
  {
    // Resolved on every call through the order manager rather than cached, so it follows the
    // manager's current tools. A null order manager throws NullPointerException here.
    return getOrderManager().getOrderTools();
  }
} 
// end of class
