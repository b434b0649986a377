/*
 * Renders the routing system service's admin page: one table row per search environment with its
 * type, status and engines, followed by the standard property listing from ServiceAdminServlet.
 */
package atg.search.routing;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The administration page of the routing system service: its search environments,
 * their status and the state of their engines, then its properties.
 */
public class RoutingSystemServiceAdminServlet extends ServiceAdminServlet {

  public RoutingSystemServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }

  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    RoutingSystemService rss = (RoutingSystemService) getService();
    pOut.println("<h2>Search environments</h2>");
    pOut.println("<table border><tr><th>Environment</th><th>Type</th><th>Status</th><th>Engines</th></tr>");
    int row = 0;
    java.util.List<SearchEnvironment> envs;
    try {
      envs = rss.getSearchEnvironments();
    }
    catch (RoutingRepositoryException e) {
      // The table header is already written to the stream when this throws, so the page ends
      // partly printed.
      throw new ServletException(e);
    }
    for (SearchEnvironment env : envs) {
      StringBuilder engines = new StringBuilder();
      for (SearchEngine engine : rss.getSearchEnginesForEnvironment(env)) {
        // Each engine line is escaped on its own so the br tags between them stay markup; the
        // finished cell is then appended unescaped.
        engines.append(escape(engine.getHostname() + ":" + engine.getPort() + " " + engine.getServerState())).append("<br>");
      }
      // Rows alternate even and odd classes, starting with even for the first environment.
      pOut.println("<tr class=\"" + ((row++ % 2 == 0) ? "even" : "odd") + "\"><td>" + escape(env.getEnvName())
                   + "</td><td>" + escape(String.valueOf(env.getEnvType())) + "</td><td>"
                   + escape(String.valueOf(rss.getSearchEnvironmentStatus(env))) + "</td><td>" + engines + "</td></tr>");
    }
    pOut.println("</table>");
    super.printAdmin(pRequest, pResponse, pOut);
  }

  static String escape(String pText) {
    // Ampersands are replaced first, so a < becomes &lt; and not &amp;lt;. A null gives an empty
    // cell.
    return (pText == null) ? "" : pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
