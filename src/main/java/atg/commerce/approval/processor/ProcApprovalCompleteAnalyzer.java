/*
 * Chain step that turns the approval status parameter into the order's final state and reports,
 * through its return code, which way the decision went.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.commerce.states.OrderStates;
import java.util.Map;

/**
 * Sets the order state from the approval status of the parameters: approved, or failed approval when rejected. Returns 1 for an approved order, 2 for a rejected one.
 */
public class ProcApprovalCompleteAnalyzer extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public static final int REJECTED = 2;

  /**
   * The chain can branch on these codes: 1 after approval, 2 after rejection.
   */
  public int[] getRetCodes() { return new int[] { SUCCESS, REJECTED }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    // Only the exact string rejected counts; a null or any other status, such as approved, falls
    // through and sets the approved state.
    if (ApprovalConstants.REJECTED.equals(params.get(ApprovalConstants.APPROVAL_STATUS))) {
      order.setState(OrderStates.FAILED_APPROVAL);
      return REJECTED;
    }
    order.setState(OrderStates.APPROVED);
    return SUCCESS;
  }
}
