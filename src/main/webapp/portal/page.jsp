<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.portal.framework.*,atg.servlet.*,java.util.Locale" %>
<%--
  A page of a community: paf_community_id, paf_page_id. Prepares each gear of the page in the
  gear mode content (paf_gearId and paf_gm ask another mode for one gear), then includes the page
  layout that renders them (display mode paf_dm, default shared).
--%>
<%!
  /** Serves the droplet component with the parameters (name, value, ...) in a frame of their own */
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
  Environment env;
  try {
    env = EnvironmentFactory.getEnvironment(request, response);
  }
  catch (EnvironmentException e) {
    response.sendError(404, e.getMessage());
    return;
  }
  final Page portalPage = env.getPage();
  if (env.getCommunity() == null || portalPage == null) {
    response.sendError(404, "paf_community_id and paf_page_id name no page");
    return;
  }
  // only a guest of the community (with guest access any logged-in user, else its members) sees
  // the page; the barrier sends the others to the portal's login or access-denied page
  final boolean[] admitted = new boolean[1];
  droplet("/atg/portal/framework/servlet/CommunityGuestBarrierDroplet", dreq, dres, "output", new javax.servlet.GenericServlet() {
    public void service(javax.servlet.ServletRequest pRequest, javax.servlet.ServletResponse pResponse) {
      admitted[0] = true;
    }
  });
  if (!admitted[0])
    return;
  String displayMode = request.getParameter("paf_dm");
  request.setAttribute("atg.paf.DisplayMode", (displayMode == null) ? "shared" : displayMode);
%>
<html><head><title><%= ServletUtil.escapeHtmlString(env.getCommunity().getName(null)) %> - <%= ServletUtil.escapeHtmlString(portalPage.getName()) %></title></head>
<body>
<%
  out.flush();
  droplet("/atg/portal/framework/servlet/PrepareGearRenderersDroplet", dreq, dres, "output", new javax.servlet.GenericServlet() {
    public void service(javax.servlet.ServletRequest pRequest, javax.servlet.ServletResponse pResponse)
      throws javax.servlet.ServletException, java.io.IOException {
      Object renderers = dreq.getObjectParameter("gearRenderers");
      dreq.setAttribute("gearRenderers", renderers);
      Region region = portalPage.getRegion("main");
      Gear[] gears = (region == null) ? new Gear[0] : region.getGears();
      try {
        for (int i = 0; i < gears.length; i++)
          droplet("/atg/portal/framework/servlet/PrepareGearRendererDroplet", dreq, dres, "gear", gears[i],
                  "gearRenderers", renderers, "gearMode", "content",
                  "regionName", "main");
      }
      catch (Exception e) {
        throw new javax.servlet.ServletException(e);
      }
    }
  });
  droplet("/atg/portal/framework/servlet/RenderLayoutDroplet", dreq, dres, "page", portalPage);
%>
</body></html>
