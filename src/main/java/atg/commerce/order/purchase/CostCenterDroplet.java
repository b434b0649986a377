/*
 * Page servlet that walks the container's cost center map in its iteration order. For each entry
 * it sets name to the key and costCenter to the value, then renders the output parameter. A
 * missing container, a null map and an empty map all render empty instead.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.CostCenter;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Renders "output" once per cost center of the buyer's cost center container (with "name" and
 * "costCenter" set), or "empty" when there is none.
 */
public class CostCenterDroplet extends DynamoServlet
{
  private CostCenterMapContainer mCostCenterMapContainer;
  public CostCenterMapContainer getCostCenterMapContainer() { return mCostCenterMapContainer; }
  public void setCostCenterMapContainer(CostCenterMapContainer pContainer) { mCostCenterMapContainer = pContainer; }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Map map = getCostCenterMapContainer() == null ? null : getCostCenterMapContainer().getCostCenterMap();
    if (map == null || map.isEmpty()) {
      pRequest.serviceLocalParameter("empty", pRequest, pResponse);
      return;
    }
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      // The same request parameters are overwritten on each pass, so output sees only the current
      // entry.
      pRequest.setParameter("name", e.getKey());
      pRequest.setParameter("costCenter", (CostCenter) e.getValue());
      pRequest.serviceLocalParameter("output", pRequest, pResponse);
    }
  }
}
