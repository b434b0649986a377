/*
 * Pipeline processor that reads the costCenters property of the order's repository item. For each
 * stored item the order does not already hold, matched by repository id, it adds a CostCenterImpl
 * wrapping that item, so running it twice adds nothing new.
 */
package atg.commerce.order.processor;

import atg.commerce.order.CostCenterImpl;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Collection;
import java.util.Map;

/**
 * Loads the cost centers stored with an order into the order object.
 */
public class ProcLoadCostCenterObjects extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    // The order must be a CommerceIdentifierImpl backed by a repository item, or this cast fails.
    RepositoryItem orderItem = ((atg.commerce.order.CommerceIdentifierImpl) order).getRepositoryItem();
    Collection stored = (Collection) orderItem.getPropertyValue("costCenters");
    // An order with no stored cost centers passes through unchanged.
    if (stored == null)
      return SUCCESS;
    for (Object o : stored) {
      RepositoryItem ri = (RepositoryItem) o;
      try {
        // A CostCenterNotFoundException marks the id as absent; the stored item is then cast to
        // MutableRepositoryItem and wrapped.
        order.getCostCenter(ri.getRepositoryId());
      }
      catch (atg.commerce.order.CostCenterNotFoundException e) {
        CostCenterImpl cc = new CostCenterImpl();
        cc.setRepositoryItem((MutableRepositoryItem) ri);
        order.addCostCenter(cc);
      }
    }
    return SUCCESS;
  }
}
