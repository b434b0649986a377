/*
 * Renders the standard service admin page, then one table row per proxied path. Each row shows the
 * number of live proxies and the sorted union of the contexts that hold their own targets across
 * them. All data comes from copies the factory and callbacks hand out, so rendering holds none of
 * their locks.
 */
package atg.service.proxy.multitarget;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of a MultiTargetComponentProxyFactory: its properties, then each
 * proxied component path with the proxy contexts that have their own targets.
 */
public class MultiTargetComponentProxyFactoryAdminServlet extends ServiceAdminServlet
{
  public MultiTargetComponentProxyFactoryAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }

  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    super.printAdmin(pRequest, pResponse, pOut);
    // mService is the object given to the constructor; createAdminServlet passes the factory
    // itself.
    MultiTargetComponentProxyFactory factory = (MultiTargetComponentProxyFactory) mService;
    pOut.println("<H3>Proxied Components</H3>");
    pOut.println("<table>");
    pOut.println("<tr><th>Path</th><th>Proxies</th><th>Contexts with their own targets</th></tr>");
    int cRow = 0;
    for (String path : factory.getProxiedPaths()) {
      java.util.List<ProxyCallback> callbacks = factory.getProxyCallbacks(path);
      // A TreeSet sorts the contexts and merges those that several proxies share.
      java.util.TreeSet<String> contexts = new java.util.TreeSet<String>();
      for (ProxyCallback callback : callbacks) {
        // String.valueOf turns a null key into the text "null".
        for (Map.Entry<String, Object> entry : callback.getProxyTargets().entrySet())
          contexts.add(String.valueOf(entry.getKey()));
      }
      // Rows alternate between the even and odd classes, starting with even.
      pOut.println("<tr class='" + (cRow % 2 == 0 ? "even" : "odd") + "'><td>" + html(path) + "</td><td>"
                   + callbacks.size() + "</td><td>" + html(contexts.toString()) + "</td></tr>");
      cRow++;
    }
    pOut.println("</table>");
  }

  static String html(String pText) {
    // "&" is replaced first so the entities added after it are not escaped again; quotes stay as
    // they are.
    return (pText == null) ? "" : pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /** pURL with the query parameter pName=pValue added */
  protected String appendParam(String pURL, String pName, String pValue) {
    // "/admin" gets "?name=v", while "/admin?a=b" gets "&name=v".
    String sep = (pURL.indexOf('?') < 0) ? "?" : "&";
    try {
      return pURL + sep + URLEncoder.encode(pName, "UTF-8") + "=" + URLEncoder.encode(pValue, "UTF-8");
    }
    catch (java.io.UnsupportedEncodingException e) {
      return pURL + sep + pName + "=" + pValue;
    }
  }
}
