<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.portal.framework.*,atg.servlet.*,java.util.List" %>
<%--
  The one-column page layout: each gear of the page's region "main" that renders in the gear
  mode content, under its title, in the order of the page.
--%>
<%!
  static void droplet(String pPath, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
                      Object... pParameters) throws Exception {
    pRequest.pushFrame();
    try {
      for (int i = 0; i < pParameters.length; i += 2)
        pRequest.setParameter((String) pParameters[i], pParameters[i + 1]);
      ((DynamoServlet) pRequest.resolveName(pPath)).service(pRequest, pResponse);
    }
    finally {
      pRequest.popFrame();
    }
  }
%>
<%
  final DynamoHttpServletRequest dreq = ServletUtil.getDynamoRequest(request);
  final DynamoHttpServletResponse dres = ServletUtil.getDynamoResponse(request, response);
  final Object renderers = request.getAttribute("gearRenderers");
  Page portalPage = EnvironmentFactory.getEnvironment(request, response).getPage();
  out.print("<table class=\"layout oneColumn\"><tr><td>");
  out.flush();
  droplet("/atg/portal/framework/servlet/GetGearsDroplet", dreq, dres, "page", portalPage, "regionName", "main",
          "gearMode", "content", "output", new javax.servlet.GenericServlet() {
    public void service(javax.servlet.ServletRequest pRequest, javax.servlet.ServletResponse pResponse)
      throws javax.servlet.ServletException, java.io.IOException {
      List gears = (List) dreq.getObjectParameter("gears");
      for (int i = 0; i < gears.size(); i++) {
        Gear gear = (Gear) gears.get(i);
        java.io.PrintWriter writer = dres.getWriter();
        writer.print("<div class=\"gear\" id=\"gear_" + gear.getId() + "\"><h2>"
                     + ServletUtil.escapeHtmlString(gear.getName(null)) + "</h2>");
        writer.flush();
        try {
          droplet("/atg/portal/framework/servlet/RenderPreparedGearDroplet", dreq, dres, "gear", gear,
                  "gearRenderers", renderers);
        }
        catch (Exception e) {
          throw new javax.servlet.ServletException(e);
        }
        writer.print("</div>");
        writer.flush();
      }
    }
  });
%>
</td></tr></table>
