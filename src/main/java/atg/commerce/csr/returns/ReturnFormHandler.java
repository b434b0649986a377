/*
 * Session-held form handler that drives one return at a time through pipeline chains of the order
 * manager's pipeline manager. startReturn must come first: it loads the order, makes the
 * ReturnRequest held in mReturnRequest, and drops it again if its chain reports any error. Every
 * later handler checks that a request is held and adds a "noReturn" form error if not. The
 * catalogRefId, quantity and disposition fields are form inputs shared by selectItem and
 * receiveItems; they pick a return item by the first order item with that catalog ref id. Each
 * chain gets a fresh parameter map holding the manager, request, tools and origin. Chain errors
 * and RunProcessExceptions become form exceptions, and every handler ends in checkFormRedirect.
 */
package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Form handler (kept for the session) with which a contact center agent takes a return of a
 * submitted order: startReturn (orderId) makes the return request, selectItem (catalogRefId,
 * quantity) chooses what comes back and works out the refund, confirmReturn confirms it (or
 * confirmExchange, which places a replacement order of the items returned) and
 * receiveItems (catalogRefId, quantity, disposition) records what arrived, which settles the
 * refund once everything is in. The chains are calculateReturnRefund, confirmReturn and receiveReturnItems.
 */
public class ReturnFormHandler extends GenericFormHandler
{
  private ReturnManager mReturnManager;
  public ReturnManager getReturnManager() { return mReturnManager; }
  public void setReturnManager(ReturnManager pManager) { mReturnManager = pManager; }

  private String mOriginOfReturn;
  /** Where returns taken with this handler come from, as recorded on the request. */
  public String getOriginOfReturn() { return mOriginOfReturn; }
  public void setOriginOfReturn(String pOrigin) { mOriginOfReturn = pOrigin; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pOrderId) { mOrderId = pOrderId; }

  private String mCatalogRefId;
  public String getCatalogRefId() { return mCatalogRefId; }
  public void setCatalogRefId(String pId) { mCatalogRefId = pId; }

  /**
   * One quantity field serves both as the quantity to return in selectItem and the quantity
   * received in receiveItems.
   */
  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  /**
   * Defaults to "restock", the value ReturnManager restocks on, so receipts restock unless another
   * disposition is posted.
   */
  private String mDisposition = "restock";
  public String getDisposition() { return mDisposition; }
  public void setDisposition(String pDisposition) { mDisposition = pDisposition; }

  private ReturnRequest mReturnRequest;
  /** The return under way. */
  public ReturnRequest getReturnRequest() { return mReturnRequest; }

  private PipelineManager getPipelineManager() {
    return getReturnManager().getOrderManager().getPipelineManager();
  }

  /**
   * A new map on every call, so the extra receive entries added in handleReceiveItems never reach
   * a later chain.
   */
  private Map params() {
    Map params = new HashMap();
    params.put(ReturnsPipelineConstants.RETURNMANAGER_PIPELINE_PARAM, getReturnManager());
    params.put(ReturnsPipelineConstants.RETURNREQUEST_PIPELINE_PARAM, mReturnRequest);
    params.put(ReturnsPipelineConstants.RETURNTOOLS_PIPELINE_PARAM, getReturnManager().getReturnTools());
    // The origin entry is left out entirely when no origin is configured, rather than put in as
    // null.
    if (getOriginOfReturn() != null)
      params.put(ReturnsPipelineConstants.ORIGIN_OF_RETURN_PIPELINE_PARAM, getOriginOfReturn());
    return params;
  }

  private void run(String pChainId, Map pParams, String pErrorCode) {
    try {
      PipelineResult result = getPipelineManager().runProcess(pChainId, pParams);
      // Each error key of the result becomes the error code of a form exception whose message is
      // that key's error value.
      for (Object key : result.getErrorKeys())
        addFormException(new DropletException(String.valueOf(result.getError(key)), String.valueOf(key)));
    }
    catch (RunProcessException e) {
      if (isLoggingError())
        logError(e);
      // The chain's source exception is preferred for the message; the RunProcessException itself
      // is the fallback and is also kept as the form exception's cause.
      Throwable cause = e.getSourceException() != null ? e.getSourceException() : e;
      addFormException(new DropletException(String.valueOf(cause.getMessage()), e, pErrorCode));
    }
  }

  /**
   * Returns the return item of the first order item whose catalog ref id matches, or null when
   * none matches or that item has no return item in the request yet.
   */
  private ReturnItem returnItem() {
    for (Object o : mReturnRequest.getOrder().getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      if (item.getCatalogRefId().equals(getCatalogRefId()))
        return mReturnRequest.getReturnItemByCommerceItemId(item.getId());
    }
    return null;
  }

  /**
   * Returns true, after adding the form error, when no return has been started in this session.
   */
  private boolean noReturn() {
    if (mReturnRequest != null)
      return false;
    addFormException(new DropletException("No return is under way", "noReturn"));
    return true;
  }

  public boolean handleStartReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // Any earlier return is dropped first, so a failed start leaves no request behind.
    mReturnRequest = null;
    try {
      // A null order id is caught here before orderExists is asked.
      if (getOrderId() == null || !getReturnManager().getOrderManager().orderExists(getOrderId()))
        addFormException(new DropletException("No order " + getOrderId(), "noSuchOrder"));
      else {
        Order order = getReturnManager().getOrderManager().loadOrder(getOrderId());
        mReturnRequest = new ReturnRequest();
        mReturnRequest.setOrder(order);
        run("calculateReturnRefund", params(), "errorStartingReturn");
        // Any form error, including chain errors added by run, discards the new request, so later
        // handlers report noReturn.
        if (getFormError())
          mReturnRequest = null;
      }
    }
    catch (CommerceException e) {
      addFormException(new DropletException(e.getMessage(), e, "errorStartingReturn"));
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  public boolean handleSelectItem(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (!noReturn()) {
      ReturnItem item = returnItem();
      if (item == null)
        addFormException(new DropletException("No item " + getCatalogRefId() + " in the order", "noSuchItem"));
      else {
        // The quantity is set before the chain runs so the refund is worked out from the new
        // quantity.
        item.setQuantityToReturn(getQuantity());
        run("calculateReturnRefund", params(), "errorCalculatingRefund");
      }
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  public boolean handleConfirmReturn(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (!noReturn())
      run("confirmReturn", params(), "errorConfirmingReturn");
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  /** Confirms the return as an exchange: a replacement order of the items returned is placed. */
  public boolean handleConfirmExchange(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (!noReturn()) {
      // The process name is set before the chain runs, and it stays Exchange on the request even
      // if the chain fails.
      mReturnRequest.setProcessName(ProcessName.Exchange);
      run("confirmExchange", params(), "errorConfirmingExchange");
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  public boolean handleReceiveItems(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    if (!noReturn()) {
      ReturnItem item = returnItem();
      if (item == null)
        addFormException(new DropletException("No item " + getCatalogRefId() + " in the order", "noSuchItem"));
      else {
        Map params = params();
        // The item, quantity and disposition go to the chain as parameters rather than onto the
        // return item directly.
        params.put(ReturnsPipelineConstants.RETURNITEM_PIPELINE_PARAM, item);
        params.put(ReturnsPipelineConstants.RECEIVEQUANTITY_PIPELINE_PARAM, Long.valueOf(getQuantity()));
        params.put(ReturnsPipelineConstants.RECEIVEDISPOSITION_PIPELINE_PARAM, getDisposition());
        run("receiveReturnItems", params, "errorReceivingItems");
      }
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }
}
