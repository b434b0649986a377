<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.portal.servlet.GearContext,atg.portal.portletstandard.factory.impl.ATGFactoryManagerService,
            atg.portal.portletstandard.om.entity.ATGPortletEntity,atg.servlet.ServletUtil,javax.portlet.PortletMode,
            org.apache.pluto.PortletContainerServices,org.apache.pluto.factory.RenderRequestFactory,
            org.apache.pluto.services.factory.FactoryManager" %>
<%@ taglib uri="/paf" prefix="paf" %>
<%--
  The note gear in the gear mode content: the gear's preference "text" (one line each value),
  read from the preferences of the portlet container's render request, and the community it is in.
--%>
<paf:context var="gearContext">
<%
  GearContext context = (GearContext) pageContext.getAttribute("gearContext");
  String[] lines;
  ATGFactoryManagerService.prepare();
  try {
    RenderRequestFactory renderRequests = (RenderRequestFactory) FactoryManager.getFactory(javax.portlet.RenderRequest.class);
    lines = renderRequests.getRenderRequest(new ATGPortletEntity(context.getGear(), PortletMode.VIEW, new String[] { "text" }, null),
                                            request, response).getPreferences().getValues("text", null);
  }
  finally {
    PortletContainerServices.release();
  }
%>
<div class="note" data-community="<%= context.getCommunity().getId() %>" data-mode="<%= context.getGearMode() %>">
<% for (int i = 0; lines != null && i < lines.length; i++) { %>
<p><%= ServletUtil.escapeHtmlString(lines[i]) %></p>
<% } %>
</div>
</paf:context>
