/*
 * Returns the handling instructions, across all shipping groups, whose commerce item id no longer
 * resolves in the order.
 */
package atg.commerce.order.edit;

import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/** Finds the handling instructions of an edited order whose item is no longer in the order. */
public class HandlingInstructionEditHandler extends GenericService
{
  public List findOrphanedHandlingInstructions(Order pOrder) {
    List orphans = new ArrayList();
    for (Object o : pOrder.getShippingGroups()) {
      for (Object h : ((ShippingGroup) o).getHandlingInstructions()) {
        HandlingInstruction hi = (HandlingInstruction) h;
        // Any exception from getCommerceItem counts as a missing item and the instruction is
        // collected; the list is empty when every id resolves.
        try {
          pOrder.getCommerceItem(hi.getCommerceItemId());
        }
        catch (Exception e) {
          orphans.add(hi);
        }
      }
    }
    return orphans;
  }
}
