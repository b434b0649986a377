/*
 * Shows the search engine service's properties on the standard service admin page, passing service
 * and Nucleus straight to ServiceAdminServlet.
 */
package atg.search.routing;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

/**
 * The administration page of the search engine service: its properties, which say
 * how engines are started, stopped and talked to.
 */
public class SearchEngineServiceAdminServlet extends ServiceAdminServlet {

  public SearchEngineServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }
}
