/*
 * Chain step that checks and completes the parameter map before later steps read it.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.repository.RepositoryItem;
import java.util.Map;

/**
 * First link of the approval chains: checks the order is there and fills the approver id from the profile when it was not given.
 */
public class ProcPopulatePipelineParams extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    if (params.get(ApprovalConstants.ORDER) == null) {
      // The error goes into the chain result, where ApprovalFormHandler.processPipelineErrors
      // shows it under code NoOrder, and the step returns STOP rather than SUCCESS.
      pResult.addError("NoOrder", "No order to approve");
      return STOP;
    }
    Object profile = params.get(ApprovalConstants.PROFILE);
    // An approver id that is already set is kept; only a missing one is taken from a repository
    // profile, so MessagePipelineMapper's runs, which carry no profile, keep the message's id.
    if (params.get(ApprovalConstants.APPROVER_ID) == null && profile instanceof RepositoryItem)
      params.put(ApprovalConstants.APPROVER_ID, ((RepositoryItem) profile).getRepositoryId());
    return SUCCESS;
  }
}
