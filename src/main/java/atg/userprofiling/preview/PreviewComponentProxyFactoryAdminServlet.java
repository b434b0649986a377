/*
 * Adds an "Overridden Contexts" section to the multi-target proxy factory admin page. After the
 * inherited output, the showOverriddenContexts request parameter picks the mode. Unless it is
 * exactly "true", only a link back to this page with that parameter set is shown. When it is
 * "true", the factory's path-to-overrides map is copied into a sorted map and written as an HTML
 * table with one row per path.
 */
package atg.userprofiling.preview;

import atg.nucleus.Nucleus;
import atg.service.proxy.multitarget.MultiTargetComponentProxyFactoryAdminServlet;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An admin servlet for the preview ComponentProxyFactory. In addition to the standard multi-target admin output,
 * it can list the overridden contexts for each path.
 */

public class PreviewComponentProxyFactoryAdminServlet extends MultiTargetComponentProxyFactoryAdminServlet {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewComponentProxyFactoryAdminServlet.java#2 $$Change: 768647 $";

  public PreviewComponentProxyFactoryAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }

  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {
    super.printAdmin(pRequest, pResponse, pOut);

    String strShowOverrides = pRequest.getParameter("showOverriddenContexts");
    String url = formatServiceName(pRequest.getPathInfo(), pRequest);

    pOut.println("<H3>Overridden Contexts</H3>");
    // The check is case sensitive and null-safe, so a missing parameter or "TRUE" both show the
    // link.
    if (!"true".equals(strShowOverrides)) {
      pOut.println("<a href='" + appendParam(url, "showOverriddenContexts", "true") + "'>Show Overridden Contexts</a>");
    }
    else {
      // Needs the served object to be a PreviewComponentProxyFactory, otherwise the cast throws
      // ClassCastException.
      PreviewComponentProxyFactory factory = (PreviewComponentProxyFactory) mService;
      // Copying into a TreeMap orders the rows by path in natural string order.
      Map<String, Map<String, Boolean>> pathToOverrides = new TreeMap<>(factory.getPathToOverriddenContexts());
      pOut.println("<table>");
      pOut.println("<tr><th>Path</th><th>Overridden Contexts</th></tr>");
      int cRow = 0;
      for (String strPath : pathToOverrides.keySet()) {
        // Row 0 gets "even", row 1 gets "odd", and so on, alternating for each path.
        String tableRowClass = cRow % 2 == 0 ? "even" : "odd";
        String strAbsolutePath = null;
        // The inner map of contexts is written with its own toString, not as a nested table.
        pOut.println("<tr class='" + tableRowClass + "'><td>" + strPath + "</td><td>" + pathToOverrides.get(strPath) + "</td></tr>");
        cRow++;
      }
      pOut.println("</table>");
    }

  }
}
