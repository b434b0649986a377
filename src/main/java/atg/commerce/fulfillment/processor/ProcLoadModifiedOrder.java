/*
 * First step of the modify-order chain: it reads the map's FulfillerSystem and JMSMessage and
 * fills the keys that later processors read.
 */
package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.FulfillerSystem;
import atg.commerce.fulfillment.Modification;
import atg.commerce.fulfillment.ModifyOrder;
import atg.commerce.fulfillment.ShippingGroupUpdate;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.ObjectMessage;

/**
 * Reads the ModifyOrder of the map's JMSMessage, loads its order with the FulfillerSystem's order
 * manager and puts into the map the Order, its shipping group update (Modification), the id of
 * the shipping group it names (ShippingGroupId) and an empty ModificationsList. A message with no
 * shipping group update ends the chain with an error.
 */
public class ProcLoadModifiedOrder implements PipelineProcessor
{
  private static final int SUCCESS = 1;

  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    HashMap map = (HashMap) pParam;
    FulfillerSystem of = (FulfillerSystem) map.get("FulfillerSystem");
    // The message must be an ObjectMessage whose object is a ModifyOrder, or the cast throws out
    // of runProcess.
    ModifyOrder modifyOrder = (ModifyOrder) ((ObjectMessage) map.get("JMSMessage")).getObject();
    ShippingGroupUpdate update = null;
    if (modifyOrder.getModifications() != null) {
      for (Modification m : modifyOrder.getModifications()) {
        // The first update with at least one shipping group id wins; other modification kinds and
        // updates with null or empty id arrays are passed over.
        if (update == null && m instanceof ShippingGroupUpdate && ((ShippingGroupUpdate) m).getShippingGroupIds() != null
            && ((ShippingGroupUpdate) m).getShippingGroupIds().length > 0)
          update = (ShippingGroupUpdate) m;
      }
    }
    if (update == null) {
      pResult.addError("NoShippingGroupUpdate", "no shipping group update for order " + modifyOrder.getOrderId());
      // Returns before loading, so the map gets no Order, Modification or ModificationsList.
      return 0;
    }
    // A loading failure is thrown out of runProcess rather than added to the result.
    map.put("Order", of.getOrderManager().loadOrder(modifyOrder.getOrderId()));
    map.put("Modification", update);
    // Only the first id goes into the map; for ids {a, b} the map gets a, and b is not handled by
    // this step.
    map.put("ShippingGroupId", update.getShippingGroupIds()[0]);
    // Starts empty, so later processors can add the modifications they perform.
    map.put("ModificationsList", new ArrayList());
    return SUCCESS;
  }
}
