<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%--
  The portal's access-denied page (accessDeniedURI of /atg/portal/framework/Portal): the barriers
  send here a logged-in user who lacks the identity a page asks for.
--%>
<% response.setStatus(403); %>
<html>
<head><title>Access denied</title></head>
<body>
<p>You may not visit this page.</p>
<p><a href="login.jsp">Log in as another user</a></p>
</body>
</html>
