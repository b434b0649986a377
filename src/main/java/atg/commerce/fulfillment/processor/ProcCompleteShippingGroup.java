/*
 * Pipeline processor that closes one shipping group. The parameter map must be a HashMap holding
 * Order, ShippingGroup, Modification and ModificationsList. It neither saves the order nor debits
 * payments.
 */
package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.Modification;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Marks the map's ShippingGroup handed over (no pending action, shipped now), the order done once
 * all its groups are, and the Modification successful, adding it to the ModificationsList.
 */
public class ProcCompleteShippingGroup implements PipelineProcessor
{
  private static final int SUCCESS = 1;

  /**
   * SUCCESS is the only code listed, and runProcess always returns it.
   */
  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    HashMap map = (HashMap) pParam;
    Order order = (Order) map.get("Order");
    ShippingGroup sg = (ShippingGroup) map.get("ShippingGroup");
    Modification modification = (Modification) map.get("Modification");
    List performed = (List) map.get("ModificationsList");
    // The group is closed whatever its current state.
    sg.setState(ShippingGroupStates.NO_PENDING_ACTION);
    sg.setActualShipDate(new Date());
    boolean allDone = true;
    // The check includes the group just closed; all other groups must already be
    // NO_PENDING_ACTION.
    for (Object o : order.getShippingGroups())
      allDone &= ((ShippingGroup) o).getState() == ShippingGroupStates.NO_PENDING_ACTION;
    if (allDone)
      order.setState(OrderStates.NO_PENDING_ACTION);
    // Without a modification nothing is recorded; with one, ModificationsList must be in the map.
    if (modification != null) {
      modification.setModificationStatus(Modification.STATUS_SUCCESS);
      performed.add(modification);
    }
    return SUCCESS;
  }
}
