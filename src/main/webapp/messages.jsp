<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.servlet.DynamoHttpServletRequest,atg.servlet.ServletUtil,atg.web.messaging.MessageTools,
            atg.web.messaging.UserMessage,atg.scenario.targeting.RepositoryItemSlot" %>
<%--
  The user messages of the session, through /atg/web/messaging/MessageTools: a request with
  atg.successMessage adds a confirmation, one with summary (and type) adds that message,
  action=clear removes them all; the page lists the messages of the session's slot.
--%>
<%
  DynamoHttpServletRequest dynamoRequest = ServletUtil.getCurrentRequest();
  MessageTools tools = (MessageTools) dynamoRequest.resolveName("/atg/web/messaging/MessageTools");
  if ("clear".equals(request.getParameter("action")))
    tools.removeMessages();
  tools.createConfirmationMessage();
  if (request.getParameter("summary") != null)
    tools.addMessage(request.getParameter("summary"), request.getParameter("type"));
  Object[] messages = ((RepositoryItemSlot) tools.getUserMessagingSlotComponent()).target(dynamoRequest);
%>
<html>
<head><title>Messages</title></head>
<body>
<ul id="messages">
<% for (Object o : messages) { UserMessage m = (UserMessage) o; %>
  <li class="<%= m.getType() %>" data-priority="<%= m.getPriority() %>"><%= String.valueOf(m.getSummary()).replace("&", "&amp;").replace("<", "&lt;") %></li>
<% } %>
</ul>
</body>
</html>
