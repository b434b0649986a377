/*
 * A pipeline step that reads the order, the buyer's profile and an order manager from the map
 * passed as its parameter, then checks the profile's approval flag and limit against the order
 * total. When approval is needed it writes a message list and the resolved profile back into that
 * same map and sets the order to pending approval, so later steps find them there. Every other
 * path leaves both the map and the order untouched.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Decides whether an order needs approval: it does when its total is above the approval limit of the buyer'\''s profile. Returns 2 (approval required) with the reason in the parameters, or 1.
 */
public class ProcVerifyApproval extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public static final int APPROVAL_REQUIRED = 2;

  private String mApprovalLimitPropertyName = "orderPriceLimit";
  public String getApprovalLimitPropertyName() { return mApprovalLimitPropertyName; }
  public void setApprovalLimitPropertyName(String pName) { mApprovalLimitPropertyName = pName; }

  private String mApprovalRequiredPropertyName = "approvalRequired";
  public String getApprovalRequiredPropertyName() { return mApprovalRequiredPropertyName; }
  public void setApprovalRequiredPropertyName(String pName) { mApprovalRequiredPropertyName = pName; }

  /**
   * Lists only SUCCESS and APPROVAL_REQUIRED; runProcess never returns STOP.
   */
  public int[] getRetCodes() { return new int[] { SUCCESS, APPROVAL_REQUIRED }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    // An order that is already approved passes at once, so running the chain again after approval
    // does not send it back.
    if (order.getState() == OrderStates.APPROVED)
      return SUCCESS;
    Object profile = params.get(ApprovalConstants.PROFILE);
    OrderManager om = (OrderManager) params.get(ApprovalConstants.ORDER_MANAGER);
    // When the map carries no profile, the profile is loaded as a user item by the order's profile
    // id. With no order manager or no profile repository it stays null, and the next check lets
    // the order through.
    if (profile == null && om != null && om.getOrderTools().getProfileRepository() != null)
      profile = om.getOrderTools().getProfileRepository().getItem(order.getProfileId(), "user");
    if (!(profile instanceof RepositoryItem))
      return SUCCESS;
    RepositoryItem p = (RepositoryItem) profile;
    // Only a flag that is exactly Boolean.TRUE leads on to the limit check; a missing or
    // non-Boolean value passes.
    if (!Boolean.TRUE.equals(p.getPropertyValue(getApprovalRequiredPropertyName())))
      return SUCCESS;
    Number limit = (Number) p.getPropertyValue(getApprovalLimitPropertyName());
    double total = order.getPriceInfo() == null ? 0.0 : order.getPriceInfo().getTotal();
    // A null limit allows nothing, so with the flag set such an order always needs approval. With
    // a limit of 500, a total of 500.00 passes and 500.01 does not. An order with no price info
    // counts as a total of 0.
    if (limit != null && total <= limit.doubleValue())
      return SUCCESS;
    List messages = new ArrayList();
    messages.add(MessageFormat.format(atg.commerce.approval.Constants.APPROVAL_LIMIT_EXCEEDED,
                                      new Object[] { Double.valueOf(total), limit }));
    params.put(ApprovalConstants.APPROVAL_SYSTEM_MESSAGES, messages);
    params.put(ApprovalConstants.PROFILE, p);
    order.setState(OrderStates.PENDING_APPROVAL);
    return APPROVAL_REQUIRED;
  }
}
