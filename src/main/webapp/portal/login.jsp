<%--
  The portal's login page (loginURI of /atg/portal/framework/Portal): logs the session's profile in
  as /login.jsp does.
--%>
<jsp:forward page="/login.jsp"/>
