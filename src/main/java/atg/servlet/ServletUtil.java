/*
 * Keeps the request and user profile of the current thread in thread locals. It wraps plain
 * servlet requests and responses in their Dynamo types, reusing a wrapper once one exists. Other
 * helpers find a request's locale in a fixed order and make the per-session component context.
 * DynamoServlet.service sets the current request for the length of a request, and the getters with
 * a null argument fall back to it. The rest are small helpers: context-path stripping, including
 * another path, and HTML escaping.
 */
package atg.servlet;

import atg.nucleus.Nucleus;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.servlet.sessiontracking.DynamoSessionManager;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

/**
 * Static helpers for the request being served: the current request and
 * response of the thread, the user's locale and profile.
 */
public class ServletUtil
{
  /** the name of the request parameter that gives the locale */
  public static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

  /** the Nucleus path of the current user's profile */
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";

  /** the request attribute that holds the DynamoHttpServletRequest of a request */
  public static final String DYNAMO_REQUEST_ATTRIBUTE = "atg.servlet.DynamoHttpServletRequest";

  /**
   * Per-thread values; setting them to null removes the entry, so a pooled thread carries nothing
   * into its next request.
   */
  static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<DynamoHttpServletRequest>();
  static final ThreadLocal<RepositoryItem> sCurrentUserProfile = new ThreadLocal<RepositoryItem>();

  //-------------------------------------
  /** Returns the request being served on this thread, or null. */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return sCurrentRequest.get();
  }

  /** Sets the request being served on this thread; null clears it. */
  public static void setCurrentRequest(DynamoHttpServletRequest pRequest) {
    // remove, rather than set(null), drops the thread's entry entirely.
    if (pRequest == null)
      sCurrentRequest.remove();
    else
      sCurrentRequest.set(pRequest);
  }

  /** Returns the response of the request being served on this thread, or null. */
  public static DynamoHttpServletResponse getCurrentResponse() {
    DynamoHttpServletRequest request = getCurrentRequest();
    // The response comes from the request, so a response exists only for a current request that
    // has been joined to one.
    return request == null ? null : request.getResponse();
  }

  //-------------------------------------
  /**
   * Returns the DynamoHttpServletRequest of a servlet request: the request
   * itself, the one kept in its attributes, or a new one around it (kept in
   * its attributes). DynamoServlet.service makes it the current request
   * while it is served.
   */
  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    // A null request means the request being served on this thread, which may also be null.
    if (pRequest == null)
      return getCurrentRequest();
    if (pRequest instanceof DynamoHttpServletRequest)
      return (DynamoHttpServletRequest) pRequest;
    // A wrapper made by an earlier call is kept as a request attribute, so every call for the same
    // request gets the same object.
    Object o = pRequest.getAttribute(DYNAMO_REQUEST_ATTRIBUTE);
    if (o instanceof DynamoHttpServletRequest)
      return (DynamoHttpServletRequest) o;
    // The cast means only HTTP requests can be wrapped; any other ServletRequest throws
    // ClassCastException.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
    request.setNucleus(Nucleus.getGlobalNucleus());
    RequestLocale locale = new RequestLocale();
    // The locale is computed once when the wrapper is made and kept on it, so later locale lookups
    // read it from there.
    locale.handleRequest(request);
    request.setRequestLocale(locale);
    pRequest.setAttribute(DYNAMO_REQUEST_ATTRIBUTE, request);
    return request;
  }

  /**
   * Returns the DynamoHttpServletResponse of a servlet response, joined to the
   * DynamoHttpServletRequest of the request.
   */
  public static DynamoHttpServletResponse getDynamoResponse(ServletRequest pRequest, ServletResponse pResponse) {
    if (pResponse instanceof DynamoHttpServletResponse)
      return (DynamoHttpServletResponse) pResponse;
    DynamoHttpServletRequest request = getDynamoRequest(pRequest);
    // A wrapper already joined to the request is reused only if it wraps this same response
    // object.
    if (request != null && request.getResponse() != null
        && request.getResponse().getResponse() == pResponse)
      return request.getResponse();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse((HttpServletResponse) pResponse);
    // The request and response are joined both ways, so a later getDynamoResponse call for the
    // same pair returns this response.
    if (request != null) {
      response.setRequest(request);
      request.setResponse(response);
    }
    return response;
  }

  //-------------------------------------
  /** Returns the locale of the current request, or the default locale. */
  public static Locale getUserLocale() {
    return getUserLocale(getCurrentRequest());
  }

  /** Returns the locale of a request, or the default locale. */
  public static Locale getUserLocale(HttpServletRequest pRequest) {
    Locale locale = getNonDefaultUserLocale(pRequest, true);
    // For example, a request with no locale parameter, request locale or Accept-Language header
    // gives Locale.getDefault().
    return locale == null ? Locale.getDefault() : locale;
  }

  /**
   * Returns the locale that a request asks for (locale parameter, request
   * locale, Accept-Language header), or null if it asks for none.
   *
   * @param pUseCurrent if true and pRequest is null, the current request is used
   */
  public static Locale getNonDefaultUserLocale(HttpServletRequest pRequest, boolean pUseCurrent) {
    HttpServletRequest request = pRequest;
    if (request == null && pUseCurrent)
      request = getCurrentRequest();
    if (request == null)
      return null;
    if (request instanceof DynamoHttpServletRequest) {
      DynamoHttpServletRequest dreq = (DynamoHttpServletRequest) request;
      // A "locale" parameter wins first, either as a Locale object or a non-empty string; for
      // example "fr_CA" gives French, Canada.
      Object param = dreq.getObjectParameter(LOCALE_PARAM.getName());
      if (param instanceof Locale)
        return (Locale) param;
      if (param instanceof String && ((String) param).length() > 0)
        return localeFromString((String) param);
      // Next comes the locale worked out for the wrapper when it was made.
      if (dreq.getRequestLocale() != null && dreq.getRequestLocale().getLocale() != null)
        return dreq.getRequestLocale().getLocale();
      // A wrapper around no container request has no headers, so the lookup stops here.
      if (dreq.getRequest() == null)
        return null;
    }
    // getLocale is trusted only when the client actually sent Accept-Language. Otherwise the
    // container's default locale would be returned as if asked for, and null is returned instead.
    if (request.getHeader("Accept-Language") != null)
      return request.getLocale();
    return null;
  }

  /** Parses a locale string such as en, en_US or en-US. */
  public static Locale localeFromString(String pLocale) {
    // Split on '_' or '-' into at most three parts, so "en-US-x_y" gives language "en", country
    // "US" and variant "x_y". A null argument throws NullPointerException.
    String[] parts = pLocale.trim().split("[_-]", 3);
    if (parts.length == 1)
      return new Locale(parts[0]);
    if (parts.length == 2)
      return new Locale(parts[0], parts[1]);
    return new Locale(parts[0], parts[1], parts[2]);
  }

  //-------------------------------------
  /**
   * Returns the current user's profile: the one set for this thread, else
   * the profile component of the current request.
   */
  public static RepositoryItem getCurrentUserProfile() {
    // A profile set for the thread overrides the one of the request.
    RepositoryItem profile = sCurrentUserProfile.get();
    if (profile != null)
      return profile;
    DynamoHttpServletRequest request = getCurrentRequest();
    if (request == null)
      return null;
    // Anything at the profile path that is not a RepositoryItem yields null.
    Object o = request.resolveName(PROFILE_PATH);
    return (o instanceof RepositoryItem) ? (RepositoryItem) o : null;
  }

  /** Sets the current user's profile for this thread; null clears it. */
  public static void setCurrentUserProfile(RepositoryItem pProfile) {
    if (pProfile == null)
      sCurrentUserProfile.remove();
    else
      sCurrentUserProfile.set(pProfile);
  }

  //-------------------------------------
  /** Returns the context path of a request, or null if there is no request. */
  public static String getCurrentContextPath(HttpServletRequest pRequest) {
    HttpServletRequest request = pRequest == null ? getCurrentRequest() : pRequest;
    return request == null ? null : request.getContextPath();
  }

  /** Returns the request URI of a request without its context path. */
  public static String getCurrentRequestURI(HttpServletRequest pRequest) {
    String uri = pRequest.getRequestURI();
    String context = pRequest.getContextPath();
    // For example "/shop/cart.jsp" under context "/shop" gives "/cart.jsp"; the root context ""
    // leaves the URI as it is.
    if (uri != null && context != null && context.length() > 0 && uri.startsWith(context))
      uri = uri.substring(context.length());
    return uri;
  }

  /** Returns the id of the session of a request, or null. */
  public static String getParentSessionId(HttpServletRequest pRequest) {
    // getSession(false), so asking for the id never creates a session.
    HttpSession session = pRequest == null ? null : pRequest.getSession(false);
    return session == null ? null : session.getId();
  }

  /** the Nucleus path of the session manager */
  public static final String SESSION_MANAGER_PATH = "/atg/dynamo/servlet/sessiontracking/GenericSessionManager";

  /**
   * Returns the context that holds the session-scoped components of a
   * session, making it on first use: the session manager makes it if it is a
   * SessionNameContextFactory, and binds it while the session lives.
   */
  public static SessionNameContext getSessionNameContext(HttpServletRequest pRequest, HttpSession pSession, Nucleus pNucleus) {
    HttpSession session = pSession;
    if (session == null && pRequest != null)
      session = pRequest.getSession(true);
    if (session == null)
      return null;
    // Locking the session makes the check and the store below one step, so two first requests of a
    // session end up with one context.
    synchronized (session) {
      Object o = session.getAttribute(SessionNameContext.SESSION_ATTRIBUTE);
      if (o instanceof SessionNameContext)
        return (SessionNameContext) o;
      Nucleus nucleus = pNucleus != null ? pNucleus : Nucleus.getGlobalNucleus();
      Object manager = nucleus == null ? null : nucleus.resolveName(SESSION_MANAGER_PATH);
      // the session of another web application under the same id (a cookie of path /) shares its components
      Object shared = (manager instanceof atg.naming.NameContext) ? ((atg.naming.NameContext) manager).getElement(session.getId()) : null;
      // A context kept by the manager is shared only while it is valid, meaning it is still bound
      // to a live session.
      if (shared instanceof SessionNameContext && ((SessionNameContext) shared).isValid())
        return (SessionNameContext) shared;
      SessionNameContext context;
      if (manager instanceof DynamoSessionManager.SessionNameContextFactory)
        context = ((DynamoSessionManager.SessionNameContextFactory) manager).createSessionNameContext(nucleus);
      else
        context = new SessionNameContext(nucleus);
      if (manager instanceof atg.naming.NameContext)
        context.setSessionManager((atg.naming.NameContext) manager);
      // Storing the attribute calls valueBound, which records the session and binds the context in
      // the manager under the session id.
      session.setAttribute(SessionNameContext.SESSION_ATTRIBUTE, context);
      return context;
    }
  }

  /** True when the server makes its requests itself, with no outside servlet container */
  static boolean sDynamoJ2EEServer = false;

  /**
   * True when the server runs its own servlet container: a Nucleus started
   * outside a web container (the desktop tools' server) makes its requests
   * itself (HeadPipelineServlet.getRequest).
   */
  public static boolean isDynamoJ2EEServer() {
    return sDynamoJ2EEServer;
  }

  /** Sets whether the server makes its requests itself, with no outside servlet container */
  public static void setDynamoJ2EEServer(boolean pDynamoJ2EEServer) {
    // A plain static field shared by all threads, with no synchronization.
    sDynamoJ2EEServer = pDynamoJ2EEServer;
  }

  //-------------------------------------
  /**
   * Includes the output of a path of this web application in the response.
   */
  public static void embed(String pPath, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    RequestDispatcher rd = pRequest.getRequestDispatcher(pPath);
    // Fails with ServletException when the container has no dispatcher for the path.
    if (rd == null)
      throw new ServletException("No request dispatcher for " + pPath);
    // the container dispatches its own request and response, not their Dynamo wrappers
    if (pRequest instanceof DynamoHttpServletRequest && ((DynamoHttpServletRequest) pRequest).getRequest() != null)
      pRequest = ((DynamoHttpServletRequest) pRequest).getRequest();
    // The response wrapper is bypassed only while it has not yet handed out a writer or stream;
    // after that the include goes through the wrapper, joining the output already written to it.
    if (pResponse instanceof DynamoHttpServletResponse && ((DynamoHttpServletResponse) pResponse).getResponse() != null
        && ((DynamoHttpServletResponse) pResponse).mWriter == null
        && ((DynamoHttpServletResponse) pResponse).mOutputStream == null)
      pResponse = ((DynamoHttpServletResponse) pResponse).getResponse();
    rd.include(pRequest, pResponse);
  }

  /** Turns an IOException of a JSP tag into a JspException. */
  public static void handleJspTagIOException(IOException pException) throws JspException {
    // Always throws, keeping the IOException as the cause.
    throw new JspException(pException);
  }

  /** Escapes &lt;, &gt;, &amp; and double quotes for HTML. */
  public static String escapeHtmlString(String pString) {
    if (pString == null)
      return null;
    // Sized for the input as is; the builder grows when entities are added. For example "a<b"
    // gives "a&lt;b".
    StringBuilder sb = new StringBuilder(pString.length());
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
