/*
 * Chain step that appends the approver's note from the parameter map to the order's approver
 * messages, and always continues.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Records in the order what the approver wrote.
 */
public class ProcAddApproverMessagesToOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    Object message = params.get(ApprovalConstants.APPROVER_MESSAGE);
    // Null and empty notes are skipped; unlike the id steps, this one has no duplicate check, so
    // the same text sent twice is stored twice.
    if (message != null && message.toString().length() > 0)
      order.getApproverMessages().add(message.toString());
    return SUCCESS;
  }
}
