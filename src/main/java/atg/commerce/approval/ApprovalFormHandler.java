/*
 * Each handle method checks the order and the approver, runs a pre hook, runs the configured
 * chain, runs a post hook and finally redirects. The shared state is the cached order, loaded
 * lazily from orderId and dropped when orderId changes. Every step after the check runs only while
 * no form error exists, so the first failure stops the rest and selects the error URL. Chain
 * errors and thrown exceptions become form errors with message keys.
 */
package atg.commerce.approval;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Form handler with which an approver approves or rejects an order waiting for approval (the
 * order given by orderId). Only a profile among the order's authorized approvers may do so;
 * the decision runs the orderApproved or orderRejected chain (approver id and message added,
 * state set) and the order is saved.
 */
public class ApprovalFormHandler extends GenericFormHandler
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private RepositoryItem mProfile;
  public RepositoryItem getProfile() { return mProfile; }
  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  /**
   * Clearing the cached order makes the next getOrder load the new id instead of returning the
   * order of the previous one.
   */
  public void setOrderId(String pOrderId) { mOrderId = pOrderId; mOrder = null; }

  private String mApproverMessage;
  public String getApproverMessage() { return mApproverMessage; }
  public void setApproverMessage(String pMessage) { mApproverMessage = pMessage; }

  /**
   * The defaults are the chain names in ApprovalConstants; a configured value replaces them per
   * instance.
   */
  private String mApproveOrderChainId = ApprovalConstants.ORDER_APPROVED_CHAIN;
  public String getApproveOrderChainId() { return mApproveOrderChainId; }
  public void setApproveOrderChainId(String pChainId) { mApproveOrderChainId = pChainId; }

  private String mRejectOrderChainId = ApprovalConstants.ORDER_REJECTED_CHAIN;
  public String getRejectOrderChainId() { return mRejectOrderChainId; }
  public void setRejectOrderChainId(String pChainId) { mRejectOrderChainId = pChainId; }

  /**
   * These four URLs are passed to checkFormRedirect: the success URL when no form error was added,
   * the error URL otherwise.
   */
  private String mApproveOrderSuccessURL;
  public String getApproveOrderSuccessURL() { return mApproveOrderSuccessURL; }
  public void setApproveOrderSuccessURL(String pURL) { mApproveOrderSuccessURL = pURL; }

  private String mApproveOrderErrorURL;
  public String getApproveOrderErrorURL() { return mApproveOrderErrorURL; }
  public void setApproveOrderErrorURL(String pURL) { mApproveOrderErrorURL = pURL; }

  private String mRejectOrderSuccessURL;
  public String getRejectOrderSuccessURL() { return mRejectOrderSuccessURL; }
  public void setRejectOrderSuccessURL(String pURL) { mRejectOrderSuccessURL = pURL; }

  private String mRejectOrderErrorURL;
  public String getRejectOrderErrorURL() { return mRejectOrderErrorURL; }
  public void setRejectOrderErrorURL(String pURL) { mRejectOrderErrorURL = pURL; }

  private Order mOrder;
  /** The order of orderId, loaded once. */
  public Order getOrder() {
    // Loads only when nothing is cached and both an id and an order manager are set; otherwise it
    // returns whatever is cached, possibly null.
    if (mOrder == null && mOrderId != null && getOrderManager() != null) {
      try {
        mOrder = getOrderManager().loadOrder(mOrderId);
      }
      catch (CommerceException e) {
        if (isLoggingError())
          logError(e);
      }
    }
    return mOrder;
  }

  /**
   * Falls back to the JVM default locale when the request, its request locale or that locale's
   * Locale is missing.
   */
  protected Locale getUserLocale(DynamoHttpServletRequest pRequest) {
    if (pRequest != null && pRequest.getRequestLocale() != null && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    return Locale.getDefault();
  }

  /** Adds each error of a chain result as a form error. */
  protected void processPipelineErrors(PipelineResult pResult) {
    if (pResult == null)
      return;
    // Each error key becomes the form error's code and its value the text; for example, a chain
    // stopped by ProcPopulatePipelineParams yields code NoOrder with text No order to approve.
    for (Object key : pResult.getErrorKeys())
      addFormException(new DropletException(String.valueOf(pResult.getError(key)), String.valueOf(key)));
  }

  protected void processException(Throwable pException, String pMsgKey,
                                  DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    if (isLoggingError())
      logError(pException);
    // The message key doubles as the error code, and ApprovalUserMessages returns the key itself
    // when the bundle lacks it.
    addFormException(new DropletException(ApprovalUserMessages.format(pMsgKey, getUserLocale(pRequest)), pException, pMsgKey));
  }

  /** The order must wait for approval and the profile must be one of its approvers. */
  protected void checkApprover(DynamoHttpServletRequest pRequest) {
    Order order = getOrder();
    if (order == null) {
      addFormException(new DropletException(ApprovalUserMessages.format("noOrderToApprove", getUserLocale(pRequest)), "noOrderToApprove"));
      return;
    }
    // Any other state, such as approved or failed approval, blocks the decision, so this handler
    // cannot decide the same order twice.
    if (order.getState() != OrderStates.PENDING_APPROVAL) {
      addFormException(new DropletException(MessageFormat.format(Constants.ORDER_NOT_PENDING_APPROVAL, order.getId()),
                                            "orderNotPendingApproval"));
      return;
    }
    // A missing profile gives a null id and the notAnApprover error; decide depends on this,
    // because it calls getProfile().getRepositoryId() without a null check.
    String approverId = getProfile() == null ? null : getProfile().getRepositoryId();
    if (approverId == null || !order.getAuthorizedApproverIds().contains(approverId))
      addFormException(new DropletException(MessageFormat.format(Constants.NOT_AN_APPROVER, approverId, order.getId()),
                                            "notAnApprover"));
  }

  /**
   * The four pre and post hooks do nothing here; a subclass that adds a form error in a pre hook
   * keeps the chain from running.
   */
  public void preApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
  }

  public void postApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
  }

  public void preRejectOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
  }

  public void postRejectOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
  }

  /**
   * Builds the parameter map from the cached order, manager, profile, approver id, note and
   * status, then runs pChainId; callers must have passed checkApprover first.
   */
  private void decide(String pChainId, String pStatus, DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse) {
    Order order = getOrder();
    Map params = new HashMap();
    params.put(ApprovalConstants.ORDER, order);
    params.put(ApprovalConstants.ORDER_MANAGER, getOrderManager());
    params.put(ApprovalConstants.PROFILE, getProfile());
    params.put(ApprovalConstants.APPROVER_ID, getProfile().getRepositoryId());
    params.put(ApprovalConstants.APPROVER_MESSAGE, getApproverMessage());
    params.put(ApprovalConstants.APPROVAL_STATUS, pStatus);
    try {
      processPipelineErrors(getOrderManager().getPipelineManager().runProcess(pChainId, params));
      // processPipelineErrors has just turned any chain error into a form error, so a failed chain
      // skips updateOrder.
      if (!getFormError())
        getOrderManager().updateOrder(order);
    }
    catch (RunProcessException e) {
      // Exceptions from the chain run and from the update are both logged and reported under the
      // unableToApproveOrder key.
      processException(e, "unableToApproveOrder", pRequest, pResponse);
    }
    catch (CommerceException e) {
      processException(e, "unableToApproveOrder", pRequest, pResponse);
    }
  }

  /**
   * Steps run in order: the check, preApproveOrder, the approve chain with status approved, then
   * postApproveOrder. The redirect always runs, and its target depends on whether a form error was
   * added.
   */
  public boolean handleApproveOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    checkApprover(pRequest);
    if (!getFormError())
      preApproveOrder(pRequest, pResponse);
    if (!getFormError()) {
      decide(getApproveOrderChainId(), ApprovalConstants.APPROVED, pRequest, pResponse);
      if (!getFormError())
        postApproveOrder(pRequest, pResponse);
    }
    return checkFormRedirect(getApproveOrderSuccessURL(), getApproveOrderErrorURL(), pRequest, pResponse);
  }

  /**
   * Same steps as handleApproveOrder, with the reject chain and status rejected, which
   * ProcApprovalCompleteAnalyzer maps to failed approval.
   */
  public boolean handleRejectOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    checkApprover(pRequest);
    if (!getFormError())
      preRejectOrder(pRequest, pResponse);
    if (!getFormError()) {
      decide(getRejectOrderChainId(), ApprovalConstants.REJECTED, pRequest, pResponse);
      if (!getFormError())
        postRejectOrder(pRequest, pResponse);
    }
    return checkFormRedirect(getRejectOrderSuccessURL(), getRejectOrderErrorURL(), pRequest, pResponse);
  }
}
