/*
 * Chain step that copies the approval system messages from the parameter map into the order,
 * skipping any the order already holds, and always continues.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import java.util.Collection;
import java.util.Map;

/**
 * Records in the order why it needs approval (the messages earlier links put in the parameters).
 */
public class ProcAddApprovalSystemMessagesToOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    Collection messages = (Collection) params.get(ApprovalConstants.APPROVAL_SYSTEM_MESSAGES);
    // A missing list is not an error and the step still returns SUCCESS; an order holding [A]
    // given parameters [A, B] ends with [A, B].
    if (messages != null) {
      for (Object m : messages) {
        if (!order.getApprovalSystemMessages().contains(m))
          order.getApprovalSystemMessages().add(m);
      }
    }
    return SUCCESS;
  }
}
