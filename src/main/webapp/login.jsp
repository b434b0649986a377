<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="atg.droplet.DropletException,atg.servlet.DynamoHttpServletRequest,atg.servlet.ServletUtil,
            atg.userprofiling.ProfileFormHandler,atg.userprofiling.PropertyManager" %>
<%--
  The login page of the pages and of the rich client: a POST of login and password logs the
  session's profile in through /atg/userprofiling/ProfileFormHandler (the rich client's remoting
  calls of the same session then run as that user); the access controllers send transient
  profiles here.
--%>
<%
  String message = null;
  if ("POST".equals(request.getMethod())) {
    DynamoHttpServletRequest dynamoRequest = ServletUtil.getCurrentRequest();
    ProfileFormHandler handler = (ProfileFormHandler) dynamoRequest.resolveName("/atg/userprofiling/ProfileFormHandler");
    PropertyManager names = handler.getProfileTools().getPropertyManager();
    if (request.getParameter("login") != null)
      handler.getValue().put(names.getLoginPropertyName(), request.getParameter("login"));
    if (request.getParameter("password") != null)
      handler.getValue().put(names.getPasswordPropertyName(), request.getParameter("password"));
    handler.handleLogin(dynamoRequest, ServletUtil.getCurrentResponse());
    if (handler.getFormError()) {
      response.setStatus(401);
      message = ((DropletException) handler.getFormExceptions().get(0)).getMessage();
    }
    else
      message = "Logged in as " + request.getParameter("login");
  }
%>
<html>
<head><title>Log in</title></head>
<body>
<% if (message != null) { %><p id="message"><%= message.replace("&", "&amp;").replace("<", "&lt;") %></p><% } %>
<form method="post" action="login.jsp">
  <label>Login <input type="text" name="login"/></label>
  <label>Password <input type="password" name="password"/></label>
  <input type="submit" value="Log in"/>
</form>
</body>
</html>
