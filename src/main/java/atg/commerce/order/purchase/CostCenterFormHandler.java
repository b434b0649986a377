/*
 * Two-step form flow on the shopping cart's current order. handleSplitCostCenters records, in the
 * session choice container, a fixed quantity of one item for a named cost center.
 * handleApplyCostCenters later turns every recorded choice into item quantities on order cost
 * centers, finding or adding each cost center by name, then saves the order and empties the
 * container. Both handlers redirect through checkFormRedirect: to the success URL when no form
 * error was added, and to the error URL otherwise.
 */
package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenter;
import atg.commerce.order.CostCenterManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderManager;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Form handler that applies the buyer's cost center choices to the current order: each item
 * is charged, for the quantity chosen, to the order's cost center of the chosen name (added to
 * the order if it has none of that name).
 */
public class CostCenterFormHandler extends GenericFormHandler
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private CostCenterManager mCostCenterManager;
  public CostCenterManager getCostCenterManager() { return mCostCenterManager; }
  public void setCostCenterManager(CostCenterManager pManager) { mCostCenterManager = pManager; }

  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  private CommerceIdentifierCostCenterContainer mCommerceIdentifierCostCenterContainer;
  public CommerceIdentifierCostCenterContainer getCommerceIdentifierCostCenterContainer() { return mCommerceIdentifierCostCenterContainer; }
  public void setCommerceIdentifierCostCenterContainer(CommerceIdentifierCostCenterContainer pContainer) { mCommerceIdentifierCostCenterContainer = pContainer; }

  private String mApplyCostCentersSuccessURL;
  public String getApplyCostCentersSuccessURL() { return mApplyCostCentersSuccessURL; }
  public void setApplyCostCentersSuccessURL(String pURL) { mApplyCostCentersSuccessURL = pURL; }

  private String mApplyCostCentersErrorURL;
  public String getApplyCostCentersErrorURL() { return mApplyCostCentersErrorURL; }
  public void setApplyCostCentersErrorURL(String pURL) { mApplyCostCentersErrorURL = pURL; }

  private String mCommerceItemId;
  public String getCommerceItemId() { return mCommerceItemId; }
  public void setCommerceItemId(String pId) { mCommerceItemId = pId; }

  private String mCostCenterName;
  public String getCostCenterName() { return mCostCenterName; }
  public void setCostCenterName(String pName) { mCostCenterName = pName; }

  /**
   * A whole item quantity, later stored as the choice amount and read back with a truncating cast.
   */
  private long mSplitQuantity;
  public long getSplitQuantity() { return mSplitQuantity; }
  public void setSplitQuantity(long pQuantity) { mSplitQuantity = pQuantity; }

  private String mSplitCostCentersSuccessURL;
  public String getSplitCostCentersSuccessURL() { return mSplitCostCentersSuccessURL; }
  public void setSplitCostCentersSuccessURL(String pURL) { mSplitCostCentersSuccessURL = pURL; }

  private String mSplitCostCentersErrorURL;
  public String getSplitCostCentersErrorURL() { return mSplitCostCentersErrorURL; }
  public void setSplitCostCentersErrorURL(String pURL) { mSplitCostCentersErrorURL = pURL; }

  /**
   * Records the buyer's choice to charge splitQuantity of the item commerceItemId to the cost
   * center costCenterName; applyCostCenters then charges the recorded choices.
   */
  public boolean handleSplitCostCenters(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = getShoppingCart().getCurrent();
    CommerceItem item = null;
    // The loop scans every item rather than stopping at the first match, so if ids repeat, the
    // last match wins.
    for (Object o : order.getCommerceItems()) {
      if (((CommerceItem) o).getId().equals(getCommerceItemId()))
        item = (CommerceItem) o;
    }
    if (item == null)
      addFormException(new DropletException("No item " + getCommerceItemId() + " in the order", "noSuchItem"));
    else if (getCostCenterName() == null || getCostCenterName().trim().length() == 0)
      addFormException(new DropletException("No cost center given", "noCostCenter"));
    else {
      CommerceIdentifierCostCenter choice = new CommerceIdentifierCostCenter(item);
      choice.setCostCenterName(getCostCenterName());
      choice.setAmount(getSplitQuantity());
      choice.setRelationshipType(CommerceIdentifierCostCenter.AMOUNT_TYPE);
      // Each submission adds another choice for the item. Nothing here checks the quantity against
      // the item's quantity, and choices pile up until they are applied or cleared.
      getCommerceIdentifierCostCenterContainer().addCommerceIdentifierCostCenter(item.getId(), choice);
    }
    return checkFormRedirect(getSplitCostCentersSuccessURL(), getSplitCostCentersErrorURL(), pRequest, pResponse);
  }

  /**
   * Returns the first order cost center whose identifier equals the name exactly, case included;
   * only when none matches does the manager add a new one under that name.
   */
  private CostCenter findOrAdd(Order pOrder, String pName) throws CommerceException {
    for (Object o : pOrder.getCostCenters()) {
      if (pName.equals(((CostCenter) o).getIdentifier()))
        return (CostCenter) o;
    }
    return getCostCenterManager().addCostCenterToOrder(pOrder, pName);
  }

  public boolean handleApplyCostCenters(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = getShoppingCart().getCurrent();
    try {
      for (Object o : order.getCommerceItems()) {
        CommerceItem item = (CommerceItem) o;
        List choices = getCommerceIdentifierCostCenterContainer().getCommerceIdentifierCostCenters(item.getId());
        // Items with no recorded choice are left as they are.
        if (choices == null)
          continue;
        // The first pass totals all fixed quantities for this item, so that a remaining choice can
        // receive what they leave. For an item of quantity 10 with fixed choices of 3 and 2 and
        // one remaining choice, assigned is 5 and the remaining cost center gets 5.
        long assigned = 0;
        for (Object c : choices) {
          CommerceIdentifierCostCenter fixed = (CommerceIdentifierCostCenter) c;
          if (!CommerceIdentifierCostCenter.AMOUNTREMAINING_TYPE.equals(fixed.getRelationshipType()))
            assigned += (long) fixed.getAmount();
        }
        for (Object c : choices) {
          CommerceIdentifierCostCenter choice = (CommerceIdentifierCostCenter) c;
          long quantity = CommerceIdentifierCostCenter.AMOUNTREMAINING_TYPE.equals(choice.getRelationshipType())
            ? item.getQuantity() - assigned : (long) choice.getAmount();
          // A remaining choice is skipped when fixed choices already cover the item quantity; for
          // example, a fixed 10 on a quantity of 10 leaves 0. Fixed choices are never skipped
          // here.
          if (quantity <= 0 && CommerceIdentifierCostCenter.AMOUNTREMAINING_TYPE.equals(choice.getRelationshipType()))
            continue;
          CostCenter cc = findOrAdd(order, choice.getCostCenterName());
          getCostCenterManager().addItemQuantityToCostCenter(order, item.getId(), cc.getId(), quantity);
        }
      }
      // The order is saved once, after every item has been handled, and only then are the recorded
      // choices cleared.
      getOrderManager().updateOrder(order);
      getCommerceIdentifierCostCenterContainer().removeAllCommerceIdentifierCostCenters();
    }
    catch (CommerceException e) {
      // Choices are cleared on failure too, so after an error the buyer must record them again
      // before another apply.
      getCommerceIdentifierCostCenterContainer().removeAllCommerceIdentifierCostCenters();
      addFormException(new DropletException(e.getMessage(), e, "errorApplyingCostCenters"));
    }
    return checkFormRedirect(getApplyCostCentersSuccessURL(), getApplyCostCentersErrorURL(), pRequest, pResponse);
  }
}
