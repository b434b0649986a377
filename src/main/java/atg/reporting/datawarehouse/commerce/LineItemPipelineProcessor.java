/*
 * Drives a second pipeline chain over the line items held in the pipeline parameter, running it
 * once per item. Every run gets the same parameter object. Before each run, the current line item
 * and, when the parameter holds an order, the matching commerce item are written into fixed
 * properties where the child chain's processors read them. The order is read once per call. The
 * child result is checked after every run, and the first failing run ends the loop.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a line item pipeline chain once for each line item of the pipeline parameter: before each
 * run, the line item is set into the parameter's lineItemPropertyName and the order's commerce
 * item with the same natural id into commerceItemPropertyName. The first chain run with errors
 * stops the loop; its errors are copied into this chain's result.
 */
public class LineItemPipelineProcessor
  extends BasePipelineProcessor
{
  //-----------------------------------------
  // property: PipelineManager
  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  //-----------------------------------------
  // property: LineItemPipelineChainName
  private String mLineItemPipelineChainName;
  public String getLineItemPipelineChainName() { return mLineItemPipelineChainName; }
  public void setLineItemPipelineChainName(String pLineItemPipelineChainName) { mLineItemPipelineChainName = pLineItemPipelineChainName; }

  //-----------------------------------------
  // property: LineItemsPropertyName (an Object[] in the parameter)
  private String mLineItemsPropertyName;
  public String getLineItemsPropertyName() { return mLineItemsPropertyName; }
  public void setLineItemsPropertyName(String pLineItemsPropertyName) { mLineItemsPropertyName = pLineItemsPropertyName; }

  //-----------------------------------------
  // property: LineItemPropertyName
  private String mLineItemPropertyName;
  public String getLineItemPropertyName() { return mLineItemPropertyName; }
  public void setLineItemPropertyName(String pLineItemPropertyName) { mLineItemPropertyName = pLineItemPropertyName; }

  //-----------------------------------------
  // property: CommerceItemPropertyName
  private String mCommerceItemPropertyName;
  public String getCommerceItemPropertyName() { return mCommerceItemPropertyName; }
  public void setCommerceItemPropertyName(String pCommerceItemPropertyName) { mCommerceItemPropertyName = pCommerceItemPropertyName; }

  //-----------------------------------------
  // property: OrderPropertyName
  private String mOrderPropertyName = "order";
  public String getOrderPropertyName() { return mOrderPropertyName; }
  public void setOrderPropertyName(String pOrderPropertyName) { mOrderPropertyName = pOrderPropertyName; }

  //-----------------------------------------
  // property: LineItemNaturalIdPropertyName
  private String mLineItemNaturalIdPropertyName = "naturalLineItemId";
  public String getLineItemNaturalIdPropertyName() { return mLineItemNaturalIdPropertyName; }
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) { mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // The items property must hold an Object[], or the cast throws ClassCastException. A null
    // array ends the step with SUCCESS and no child run; an empty array does the same through the
    // loop.
    Object[] lineItems = (Object[])DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    if (lineItems == null)
      return SUCCESS;
    // Read once before the loop, so every line item is matched against the same order. With no
    // order in the parameter, the commerce item lookup is skipped for all items and
    // commerceItemPropertyName is left as it was.
    Order order = (Order)DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    for (int i = 0; i < lineItems.length; i++) {
      // Overwrites the previous item, so after the loop the parameter still holds the last line
      // item processed.
      DynamicBeans.setPropertyValue(pParam, getLineItemPropertyName(), lineItems[i]);
      if (order != null) {
        // The natural id is read from the line item itself and must be a String; the order's
        // commerce item with that id is then looked up.
        String naturalId = (String)DynamicBeans.getPropertyValue(lineItems[i], getLineItemNaturalIdPropertyName());
        CommerceItem commerceItem = order.getCommerceItem(naturalId);
        // The sub-property setter lets commerceItemPropertyName be a dotted path into the
        // parameter.
        DynamicBeans.setSubPropertyValue(pParam, getCommerceItemPropertyName(), commerceItem);
      }
      // The child chain works on this same parameter object, so anything it sets is seen by the
      // next line item's run and by later links of this chain.
      PipelineResult result = getPipelineManager().runProcess(getLineItemPipelineChainName(), pParam);
      if (result.hasErrors()) {
        Object[] errorKeys = result.getErrorKeys();
        for (int j = 0; errorKeys != null && j < errorKeys.length; j++) {
          if (isLoggingDebug()) logDebug("Line item pipeline error: key=" + errorKeys[j] + "; error=" + result.getError(errorKeys[j]));
          pResult.addError(errorKeys[j], result.getError(errorKeys[j]));
        }
        // Stops at the first failed line item. With three items and errors on the second, the
        // first item's run has already taken effect and the third is never run. The code returned
        // here is -1 rather than SUCCESS.
        return -1;
      }
    }
    return SUCCESS;
  }

  /**
   * Collects every missing required property before throwing, so one startup error names them all.
   * The order and natural id property names start with defaults.
   */
  public void checkProperties() throws ServiceException {
    List unsetProperties = new ArrayList();
    if (getLineItemsPropertyName() == null)
      unsetProperties.add("lineItemsPropertyName");
    if (getPipelineManager() == null)
      unsetProperties.add("pipelineManager");
    if (getLineItemPipelineChainName() == null)
      unsetProperties.add("lineItemPipelineChainName");
    if (getLineItemPropertyName() == null)
      unsetProperties.add("lineItemPropertyName");
    if (!unsetProperties.isEmpty())
      throw new ServiceException("Properties not set: " + unsetProperties);
  }
}
