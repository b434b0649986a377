/*
 * Chain step for the mapper's error chain: it copies the MessageMapperError text that
 * MessagePipelineMapper put in the parameters into the order's approval system messages.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Records in the order that a message had no approval chain to go to.
 */
public class ProcAddMessageMapperErrorToOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    Object error = params.get("MessageMapperError");
    // Without an order or an error entry nothing is added, and in either case SUCCESS lets the
    // chain continue.
    if (order != null && error != null)
      order.getApprovalSystemMessages().add(error.toString());
    return SUCCESS;
  }
}
