/*
 * Chain step that copies the approvers listed on the profile into the order's authorized approver
 * ids, the list ApprovalFormHandler.checkApprover later checks the acting profile against.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * Records in the order the profiles allowed to approve it: the approvers of the buyer'\''s profile.
 */
public class ProcAddApproverIdsToOrder extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  /**
   * Name of the profile property that holds the approvers; it can be configured per instance.
   */
  private String mApproversPropertyName = "approvers";
  public String getApproversPropertyName() { return mApproversPropertyName; }
  public void setApproversPropertyName(String pName) { mApproversPropertyName = pName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    Object profile = params.get(ApprovalConstants.PROFILE);
    // A missing or non-repository profile, or a profile without approvers, leaves the order
    // unchanged and still returns SUCCESS.
    if (!(profile instanceof RepositoryItem))
      return SUCCESS;
    Collection approvers = (Collection) ((RepositoryItem) profile).getPropertyValue(getApproversPropertyName());
    if (approvers == null)
      return SUCCESS;
    for (Object a : approvers) {
      // An item gives its repository id and anything else its string form; for example, an item
      // with id a1 and a plain a2, added to [a2], leave [a2, a1].
      String id = a instanceof RepositoryItem ? ((RepositoryItem) a).getRepositoryId() : String.valueOf(a);
      if (!order.getAuthorizedApproverIds().contains(id))
        order.getAuthorizedApproverIds().add(id);
    }
    return SUCCESS;
  }
}
