/*
 * Drives an edit through three form submissions that share the session-held parameter map mParams.
 * handleStartEdit checks ownership and order state, then runs the clone chain with the order, the
 * CloneEditManager and the locale, and keeps the map only when no form error arose.
 * handleSetQuantity changes the clone found under that map's cloneEditState entry. handleApplyEdit
 * runs the same map through the apply chain and, on success, keeps the modifications and clears
 * the map. Without a cloneEditState entry the later handlers report noEdit.
 */
package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Form handler (kept for the session) with which a shopper edits a submitted order by cloning:
 * startEdit (orderId) clones the order through the clone chain, setQuantity (catalogRefId,
 * quantity; 0 removes the item) changes the clone, and applyEdit runs the apply chain, which
 * validates the clone, works out the changes, applies them to the order and reports them.
 */
public class EditOrderFormHandler extends GenericFormHandler
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private CloneEditManager mCloneEditManager;
  public CloneEditManager getCloneEditManager() { return mCloneEditManager; }
  public void setCloneEditManager(CloneEditManager pManager) { mCloneEditManager = pManager; }

  private RepositoryItem mProfile;
  public RepositoryItem getProfile() { return mProfile; }
  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }

  /**
   * Chain names are configurable; these defaults are used otherwise.
   */
  private String mCloneChainId = "cloneEditOrder";
  public String getCloneChainId() { return mCloneChainId; }
  public void setCloneChainId(String pChainId) { mCloneChainId = pChainId; }

  private String mApplyChainId = "applyEditedOrder";
  public String getApplyChainId() { return mApplyChainId; }
  public void setApplyChainId(String pChainId) { mApplyChainId = pChainId; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pOrderId) { mOrderId = pOrderId; }

  private String mCatalogRefId;
  public String getCatalogRefId() { return mCatalogRefId; }
  public void setCatalogRefId(String pId) { mCatalogRefId = pId; }

  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  /**
   * Pipeline parameters of the edit under way. It is null before startEdit, after a failed start
   * and after a successful apply, and its presence is what the other handlers check.
   */
  private HashMap mParams;

  /** The edit under way: its clone order and state, or null. */
  public CloneEditState getCloneEditState() {
    return mParams == null ? null : (CloneEditState) mParams.get("cloneEditState");
  }

  /** The changes the last applied edit made. */
  private List mModifications;
  public List getModifications() { return mModifications; }

  private void addErrors(PipelineResult pResult) {
    // Each pipeline error becomes a form exception coded with its error key, so the getFormError
    // checks below also see chain errors.
    for (Object key : pResult.getErrorKeys())
      addFormException(new DropletException(String.valueOf(pResult.getError(key)), String.valueOf(key)));
  }

  /**
   * Logs the full exception but shows the message of the innermost source exception, unwrapping
   * nested RunProcessExceptions. Example: a RunProcessException wrapping a CommerceException shows
   * the CommerceException's message, keeps the outer exception as the cause and uses pCode as the
   * code.
   */
  private void addException(Throwable pException, String pCode) {
    if (isLoggingError())
      logError(pException);
    Throwable cause = pException;
    while (cause instanceof RunProcessException && ((RunProcessException) cause).getSourceException() != null)
      cause = ((RunProcessException) cause).getSourceException();
    addFormException(new DropletException(String.valueOf(cause.getMessage()), pException, pCode));
  }

  public boolean handleStartEdit(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // Cleared first, so a failed start leaves no edit in progress, not even one started earlier.
    mParams = null;
    try {
      Order order = getOrderId() == null || !getOrderManager().orderExists(getOrderId()) ? null
        : getOrderManager().loadOrder(getOrderId());
      String profileId = getProfile() == null ? null : getProfile().getRepositoryId();
      // A missing or unknown order id, a shopper without a profile and another profile's order all
      // give the same noSuchOrder error. Only SUBMITTED or PROCESSING orders go on to cloning; any
      // other state gives orderNotEditable.
      if (order == null || profileId == null || !profileId.equals(order.getProfileId()))
        addFormException(new DropletException("No order " + getOrderId() + " of this shopper", "noSuchOrder"));
      else if (order.getState() != OrderStates.SUBMITTED && order.getState() != OrderStates.PROCESSING)
        addFormException(new DropletException("Order " + order.getId() + " can no longer be edited", "orderNotEditable"));
      else {
        HashMap params = new HashMap();
        params.put("Order", order);
        params.put("cloneEditManager", getCloneEditManager());
        // The locale is null when the request has none.
        params.put("Locale", pRequest.getRequestLocale() == null ? null : pRequest.getRequestLocale().getLocale());
        // Errors in the returned result become form errors; a thrown RunProcessException is caught
        // below instead.
        PipelineResult result = getOrderManager().getPipelineManager().runProcess(getCloneChainId(), params);
        addErrors(result);
        // mParams, and with it the edit state, is kept only when no form error was raised in this
        // request.
        if (!getFormError())
          mParams = params;
      }
    }
    catch (CommerceException e) {
      addException(e, "errorStartingEdit");
    }
    catch (RunProcessException e) {
      addException(e, "errorStartingEdit");
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  public boolean handleSetQuantity(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // A started edit is required; without one the handler reports noEdit and changes nothing.
    if (getCloneEditState() == null) {
      addFormException(new DropletException("No order is being edited", "noEdit"));
      return checkFormRedirect(null, null, pRequest, pResponse);
    }
    Order clone = getCloneEditState().getCloneOrder();
    try {
      // Matching items are collected first so that removals below do not change the list being
      // iterated.
      List items = new ArrayList();
      for (Object o : clone.getCommerceItems()) {
        if (((CommerceItem) o).getCatalogRefId().equals(getCatalogRefId()))
          items.add(o);
      }
      // Example: an absent SKU with quantity 2 adds a new item with no product id, and an absent
      // SKU with quantity 0 does nothing. A present SKU with quantity 0 removes every item of that
      // SKU, and with quantity 3 sets each of them to 3.
      if (items.isEmpty() && getQuantity() > 0)
        getOrderManager().getCommerceItemManager().addItemToOrder(clone,
          getOrderManager().getCommerceItemManager().createCommerceItem(getCatalogRefId(), null, getQuantity()));
      for (Object o : items) {
        CommerceItem item = (CommerceItem) o;
        if (getQuantity() <= 0)
          getOrderManager().getCommerceItemManager().removeItemFromOrder(clone, item.getId());
        else
          item.setQuantity(getQuantity());
      }
    }
    catch (CommerceException e) {
      addException(e, "errorEditingOrder");
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  public boolean handleApplyEdit(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (getCloneEditState() == null) {
      addFormException(new DropletException("No order is being edited", "noEdit"));
      return checkFormRedirect(null, null, pRequest, pResponse);
    }
    try {
      // Runs with the same map the clone chain filled, so the apply chain finds the Order,
      // cloneEditManager and cloneEditState entries there.
      PipelineResult result = getOrderManager().getPipelineManager().runProcess(getApplyChainId(), mParams);
      addErrors(result);
      // On failure mParams stays set, so the shopper can change quantities and apply again.
      if (!getFormError()) {
        // Read before mParams is cleared, because getCloneEditState reads through mParams.
        mModifications = (List) getCloneEditState().getStateData("modifications");
        mParams = null;
      }
    }
    catch (RunProcessException e) {
      addException(e, "errorApplyingEdit");
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }
}
