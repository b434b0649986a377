<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.portal.servlet.GearContext,atg.portal.portletstandard.factory.impl.ATGFactoryManagerService,
            atg.portal.portletstandard.om.entity.ATGPortletEntity,atg.servlet.ServletUtil,
            javax.portlet.PortletMode,javax.portlet.PortletPreferences,org.apache.pluto.PortletContainerServices,
            org.apache.pluto.factory.ActionRequestFactory,org.apache.pluto.factory.RenderRequestFactory,
            org.apache.pluto.services.factory.FactoryManager" %>
<%@ taglib uri="/paf" prefix="paf" %>
<%--
  The note gear in the gear mode userConfig. A POST is the portlet's action: the preferences of
  the container's action request store the lines of the parameter text as the gear's preference
  "text" (with defaults=true in the portlet mode edit_defaults: as the default of every note
  gear). A GET that gives text is a render request, whose preferences the container refuses to
  store. Then shows the form with the gear's lines, read from the render request's preferences.
--%>
<paf:context var="gearContext">
<%
  GearContext context = (GearContext) pageContext.getAttribute("gearContext");
  String text = request.getParameter("text");
  PortletMode mode = "true".equals(request.getParameter("defaults")) ? new PortletMode("edit_defaults") : PortletMode.EDIT;
  String[] names = { "text" };
  String[] lines = null;
  String refused = null;
  ATGFactoryManagerService.prepare();
  try {
    RenderRequestFactory renderRequests = (RenderRequestFactory) FactoryManager.getFactory(javax.portlet.RenderRequest.class);
    if (text != null) {
      ATGPortletEntity window = new ATGPortletEntity(context.getGear(), mode, names, null);
      PortletPreferences preferences = "POST".equals(request.getMethod())
        ? ((ActionRequestFactory) FactoryManager.getFactory(javax.portlet.ActionRequest.class)).getActionRequest(window, request, response).getPreferences()
        : renderRequests.getRenderRequest(window, request, response).getPreferences();
      preferences.setValues("text", text.split("\r?\n"));
      try {
        preferences.store();
      }
      catch (IllegalStateException e) {
        refused = e.getMessage();
      }
    }
    lines = renderRequests.getRenderRequest(new ATGPortletEntity(context.getGear(), PortletMode.VIEW, names, null),
                                            request, response).getPreferences().getValues("text", null);
  }
  finally {
    PortletContainerServices.release();
  }
  StringBuilder current = new StringBuilder();
  for (int i = 0; lines != null && i < lines.length; i++)
    current.append(i > 0 ? "\n" : "").append(lines[i]);
%>
<% if (refused != null) { %><p class="error"><%= ServletUtil.escapeHtmlString(refused) %></p><% } %>
<form class="noteConfig" method="post">
<input type="hidden" name="paf_gearId" value="<%= context.getGear().getId() %>">
<input type="hidden" name="paf_gm" value="userConfig">
<textarea name="text"><%= ServletUtil.escapeHtmlString(current.toString()) %></textarea>
</form>
</paf:context>
