/*
 * Serves an HTML page for one component. service writes the head and the title, calls insertStyle
 * inside the head, calls printAdmin inside the body, and then closes the page, so subclasses
 * change the page by overriding those two hooks. The default printAdmin lists each readable
 * property in a table whose rows alternate between the even and odd classes that insertStyle
 * styles. Every name and value put into the page goes through escape.
 */
package atg.nucleus;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The administration page of one component: an HTML page with the
 * component's name and, by default, a table of its properties.
 * Subclasses print their own content in printAdmin.
 */
public class ServiceAdminServlet extends HttpServlet
{
  /** The component this page shows */
  protected Object mService;
  protected Nucleus mNucleus;

  public ServiceAdminServlet(Object pService, Nucleus pNucleus)
  {
    mService = pService;
    mNucleus = pNucleus;
  }

  public Object getService() { return mService; }
  public Nucleus getNucleus() { return mNucleus; }

  protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    pResponse.setContentType("text/html; charset=UTF-8");
    ServletOutputStream out = pResponse.getOutputStream();
    // unresolveName gives the name Nucleus knows the component by. With no Nucleus, or a null
    // result, String.valueOf is used instead, which prints "null" for a null component.
    String name = (mNucleus != null) ? mNucleus.unresolveName(mService) : null;
    if (name == null) name = String.valueOf(mService);
    out.println("<html><head><title>" + escape(name) + "</title>");
    insertStyle(pRequest, pResponse, out);
    out.println("</head><body>");
    out.println("<h1>" + escape(name) + "</h1>");
    printAdmin(pRequest, pResponse, out);
    out.println("</body></html>");
  }

  /** Writes style elements into the page head */
  protected void insertStyle(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    pOut.println("<style type=\"text/css\">tr.even { background: #eeeeee; } tr.odd { background: #ffffff; }</style>");
  }

  /** Writes the body of the page: by default the component's readable properties */
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    // With no component, the page keeps its title and gets an empty body.
    if (mService == null) return;
    pOut.println("<table border><tr><th>Property</th><th>Value</th></tr>");
    try {
      int row = 0;
      for (PropertyDescriptor pd : Introspector.getBeanInfo(mService.getClass()).getPropertyDescriptors()) {
        // Only getters that take no arguments are called, so properties without a plain getter are
        // left out of the table.
        if (pd.getReadMethod() == null || pd.getReadMethod().getParameterCount() != 0) continue;
        Object value;
        try {
          value = pd.getReadMethod().invoke(mService);
        }
        catch (Exception e) {
          // A getter that throws puts its exception in the value cell instead of breaking the
          // page. Reflection wraps the getter's own exception, so its cause is shown when there is
          // one.
          value = e.getCause() != null ? e.getCause() : e;
        }
        // row counts only the rows actually printed, so the first printed property is "even" and
        // the second "odd", however many properties were skipped before them.
        pOut.println("<tr class=\"" + ((row++ % 2 == 0) ? "even" : "odd") + "\"><td>" + escape(pd.getName())
                     + "</td><td>" + escape(String.valueOf(value)) + "</td></tr>");
      }
    }
    catch (java.beans.IntrospectionException e) {
      // By the time this is thrown, the table header has already been written to the response.
      throw new ServletException(e);
    }
    pOut.println("</table>");
  }

  /** The URL of the page at pPathInfo in this administration servlet */
  protected String formatServiceName(String pPathInfo, HttpServletRequest pRequest)
  {
    // Example: context "/dyn", servlet "/admin" and path info "/atg/Foo" give
    // "/dyn/admin/atg/Foo". A null part counts as empty.
    String context = pRequest.getContextPath() == null ? "" : pRequest.getContextPath();
    String servlet = pRequest.getServletPath() == null ? "" : pRequest.getServletPath();
    return context + servlet + (pPathInfo == null ? "" : pPathInfo);
  }

  /** The opening link tag to the page of component pName */
  protected String formatServiceLink(String pName, HttpServletRequest pRequest)
  {
    // pName is appended right after the servlet path as path info. The whole URL is escaped
    // because it sits inside a double-quoted href attribute.
    return "<a href=\"" + escape(formatServiceName(pName, pRequest)) + "\">";
  }

  static String escape(String pText)
  {
    if (pText == null) return "";
    // The ampersand is replaced first so that the entities added by the later replacements are not
    // escaped again; for example, a<b becomes a&lt;b, not a&amp;lt;b. Null text becomes an empty
    // string.
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
