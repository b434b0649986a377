<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.portal.servlet.GearContext,atg.servlet.ServletUtil,java.util.List" %>
<%@ taglib uri="/paf" prefix="paf" %>
<%--
  The note gear in the gear mode content: the gear's preference "text" (one line each value) and
  the community it is in.
--%>
<paf:context var="gearContext">
<%
  GearContext context = (GearContext) pageContext.getAttribute("gearContext");
  List lines = ((atg.portal.framework.impl.repository.GearImpl) context.getGear()).getGearUserParameterValues("text");
%>
<div class="note" data-community="<%= context.getCommunity().getId() %>" data-mode="<%= context.getGearMode() %>">
<% for (int i = 0; lines != null && i < lines.size(); i++) { %>
<p><%= ServletUtil.escapeHtmlString(String.valueOf(lines.get(i))) %></p>
<% } %>
</div>
</paf:context>
