/*
 * Adds nothing to ServiceAdminServlet; its constructor passes the service and Nucleus up, so the
 * page is the base page for that service.
 */
package atg.search.routing;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

/**
 * The administration page of the routing index service: its properties, which say
 * how indexing requests are spread over the partitions and deployed.
 */
public class RoutingIndexServiceAdminServlet extends ServiceAdminServlet {

  public RoutingIndexServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }
}
