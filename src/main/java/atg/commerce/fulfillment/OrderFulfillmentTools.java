/*
 * Helpers the fulfillers share. modificationFailed marks and records a failed modification,
 * printOrder writes an order to the debug log, verifyOrderFulfillment rejects orders outside
 * SUBMITTED and PROCESSING, and splitShippingGroupsByFulfiller hands back the modification list
 * unchanged.
 */
package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.OrderStates;
import atg.nucleus.GenericService;

import java.text.MessageFormat;
import java.util.List;

/** What the fulfillers share: order checks, shipping group handling and modification records. */
public class OrderFulfillmentTools extends GenericService
{
  /** Marks a modification failed, with why, and records it among the performed ones. */
  public void modificationFailed(Modification pModification, List pPerformedModifications, String pReason) {
    pModification.setModificationStatus(Modification.STATUS_FAILED);
    pModification.setModificationStatusText(pReason);
    // A null list is allowed, and a modification already listed is not added twice.
    if (pPerformedModifications != null && !pPerformedModifications.contains(pModification))
      pPerformedModifications.add(pModification);
    if (isLoggingDebug())
      logDebug("modification " + pModification.getModificationId() + " failed: " + pReason);
  }

  /** Writes the order, its shipping groups and items to the debug log. */
  public void printOrder(Order pOrder) {
    // Returns early, so no strings are built when debug logging is off.
    if (!isLoggingDebug())
      return;
    logDebug("Order " + pOrder.getId() + " state " + pOrder.getState());
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      logDebug("  shipping group " + sg.getId() + " state " + sg.getState());
      for (Object r : sg.getCommerceItemRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) r;
        CommerceItem ci = rel.getCommerceItem();
        // A relationship without an item prints null for the catalog ref id.
        logDebug("    " + (ci == null ? null : ci.getCatalogRefId()) + " x" + rel.getQuantity());
      }
    }
  }

  /** An order can be fulfilled once submitted (or being processed). */
  public void verifyOrderFulfillment(Order pOrder) throws IllegalOrderStateException {
    int state = pOrder.getState();
    // Any other state, for example NO_PENDING_ACTION after completion, throws with the order id in
    // the message.
    if (state != OrderStates.SUBMITTED && state != OrderStates.PROCESSING)
      throw new IllegalOrderStateException(MessageFormat.format(Constants.ORDER_NOT_SUBMITTED, pOrder.getId()));
  }

  /** Each shipping group is fulfilled by one fulfiller here, so none needs splitting. */
  public List splitShippingGroupsByFulfiller(Order pOrder, List pShippingGroupIds, List pModificationList)
    throws CommerceException {
    // Each id is looked up and the result discarded; the modification list is returned as given.
    for (Object id : pShippingGroupIds)
      pOrder.getShippingGroup((String) id);
    return pModificationList;
  }
}
