/*
 * Wraps the container's request and answers most servlet calls by delegating to it, with fixed
 * fallbacks when nothing is wrapped. Parameter reads look first in a list of maps used as a stack,
 * searched from the last one pushed, and then in the wrapped request's parameters, so setParameter
 * can shadow form input without changing it. Path, method and query values set through setters win
 * over the wrapped values. Attributes go to the wrapped request when there is one and to a local
 * map otherwise. Component names resolve through ScopedNames with this request, against the
 * request's Nucleus or the global one.
 */
package atg.servlet;

import atg.nucleus.Nucleus;
import atg.nucleus.naming.ParameterName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The request that the request pipeline, droplets and form handlers see. It
 * wraps the servlet container's request and adds:
 * <ul>
 * <li>a stack of parameter frames: parameters set by droplets (setParameter)
 *   hide the request's own parameters of the same name; pushFrame/popFrame
 *   open and close a frame;</li>
 * <li>component lookup through Nucleus (resolveName), with request-scoped and
 *   session-scoped components kept per request and per session;</li>
 * <li>the request locale, the response, and the Nucleus that serves it.</li>
 * </ul>
 * A request made with the no-argument constructor has no underlying request;
 * it answers from its own attributes and parameters.
 */
public class DynamoHttpServletRequest
  implements HttpServletRequest, atg.naming.NameResolver
{
  //-------------------------------------
  /** the wrapped request */
  HttpServletRequest mRequest;

  /** the response of this request */
  DynamoHttpServletResponse mResponse;

  /** the Nucleus that serves this request */
  Nucleus mNucleus;

  /** parameter frames, innermost last */
  List<Map<String, Object>> mFrames = new ArrayList<Map<String, Object>>();

  /** attributes, used when there is no wrapped request */
  Map<String, Object> mAttributes = new HashMap<String, Object>();

  /** overrides of the wrapped request */
  String mMethod;
  /**
   * Once set to a non-null value, each override wins over the wrapped request's value; setting it
   * back to null returns to the wrapped value, or to null when nothing is wrapped.
   */
  String mRequestURI;
  String mServletPath;
  String mPathInfo;
  String mQueryString;
  String mContextPath;

  /**
   * getLocale uses this only when it holds a locale.
   */
  RequestLocale mRequestLocale;
  String mRequestLocalePath;
  Object mNameResolverFactory;
  MimeTyper mMimeTyper;
  Object mWindowScopeManager;
  RequestScopeManager mRequestScopeManager;
  String mRequestChainToken;

  //-------------------------------------
  public DynamoHttpServletRequest() {
  }

  /**
   * The wrapped request can be swapped later with setRequest; every delegating method checks
   * mRequest for null on each call.
   */
  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    mRequest = pRequest;
  }

  //-------------------------------------
  // property: request
  public HttpServletRequest getRequest() {
    return mRequest;
  }

  public void setRequest(HttpServletRequest pRequest) {
    mRequest = pRequest;
  }

  // property: response
  public DynamoHttpServletResponse getResponse() {
    return mResponse;
  }

  public void setResponse(DynamoHttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  // property: nucleus
  public Nucleus getNucleus() {
    // The global Nucleus is looked up on each call and not stored, so a later setNucleus still
    // takes effect.
    if (mNucleus == null)
      return Nucleus.getGlobalNucleus();
    return mNucleus;
  }

  public void setNucleus(Nucleus pNucleus) {
    mNucleus = pNucleus;
  }

  // property: requestLocale
  public RequestLocale getRequestLocale() {
    return mRequestLocale;
  }

  public void setRequestLocale(RequestLocale pRequestLocale) {
    mRequestLocale = pRequestLocale;
  }

  // property: requestLocalePath
  public String getRequestLocalePath() {
    return mRequestLocalePath;
  }

  public void setRequestLocalePath(String pRequestLocalePath) {
    mRequestLocalePath = pRequestLocalePath;
  }

  // property: nameResolverFactory
  public Object getNameResolverFactory() {
    return mNameResolverFactory;
  }

  public void setNameResolverFactory(Object pNameResolverFactory) {
    mNameResolverFactory = pNameResolverFactory;
  }

  // property: mimeTyper
  public MimeTyper getMimeTyper() {
    return mMimeTyper;
  }

  public void setMimeTyper(MimeTyper pMimeTyper) {
    mMimeTyper = pMimeTyper;
  }

  // property: windowScopeManager
  public Object getWindowScopeManager() {
    return mWindowScopeManager;
  }

  public void setWindowScopeManager(Object pWindowScopeManager) {
    mWindowScopeManager = pWindowScopeManager;
  }

  // property: requestScopeManager
  public RequestScopeManager getRequestScopeManager() {
    // Created on first use and then kept, so all callers in one request share a single manager.
    if (mRequestScopeManager == null)
      mRequestScopeManager = new RequestScopeManager();
    return mRequestScopeManager;
  }

  public void setRequestScopeManager(RequestScopeManager pRequestScopeManager) {
    mRequestScopeManager = pRequestScopeManager;
  }

  //-------------------------------------
  // parameter frames

  /** Opens a new parameter frame. */
  public void pushFrame() {
    // LinkedHashMap keeps names in the order they were set, and getParameterNames and
    // getParameterMap follow that order.
    mFrames.add(new LinkedHashMap<String, Object>());
  }

  /** Closes the innermost parameter frame. */
  public void popFrame() {
    // With no frame open this does nothing rather than throwing.
    if (!mFrames.isEmpty())
      mFrames.remove(mFrames.size() - 1);
  }

  /**
   * Sets a parameter in the innermost frame; it hides a request parameter of
   * the same name.
   */
  public void setParameter(String pName, Object pValue) {
    // A frame opened here implicitly stays open until a popFrame.
    if (mFrames.isEmpty())
      pushFrame();
    // Only the innermost frame changes, so an outer value is hidden, not lost: outer a=1, then
    // pushFrame and setParameter a=2, gives "2", and popFrame gives "1" again.
    mFrames.get(mFrames.size() - 1).put(pName, pValue);
  }

  /** Removes a parameter set with setParameter from the innermost frame that has it. */
  public void removeParameter(String pName) {
    // Removes only the innermost hit, so an outer value of the same name shows again; request
    // parameters are never touched.
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      if (mFrames.get(i).containsKey(pName)) {
        mFrames.get(i).remove(pName);
        return;
      }
    }
  }

  /** Returns the value set with setParameter, innermost frame first, or null. */
  public Object getLocalParameter(String pName) {
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Map<String, Object> frame = mFrames.get(i);
      // containsKey stops the search at a name held with a null value, but every caller treats
      // that null as missing and falls through to the request parameter.
      if (frame.containsKey(pName))
        return frame.get(pName);
    }
    return null;
  }

  /**
   * Returns a parameter as an object: a value set with setParameter, else the
   * request parameter (a String array when the request repeats it).
   */
  public Object getObjectParameter(String pName) {
    Object value = getLocalParameter(pName);
    if (value != null)
      return value;
    // A repeated request parameter comes back whole: ?c=1&c=2 gives the array {"1","2"}, while
    // ?c=1 gives the String "1" through getQueryParameter.
    String[] values = (mRequest == null || pName == null) ? null : mRequest.getParameterValues(pName);
    if (values != null && values.length > 1)
      return values;
    return getQueryParameter(pName);
  }

  /**
   * The ParameterName overloads pass on getName, so a null ParameterName throws
   * NullPointerException.
   */
  public Object getObjectParameter(ParameterName pName) {
    return getObjectParameter(pName.getName());
  }

  /**
   * Returns a parameter as a string: a value set with setParameter (as its
   * string form), else the request parameter.
   */
  public String getParameter(String pName) {
    Object value = getLocalParameter(pName);
    // Any local value becomes its toString form; for example, an Integer 5 gives "5".
    if (value != null)
      return value.toString();
    return getQueryParameter(pName);
  }

  public String getParameter(ParameterName pName) {
    return getParameter(pName.getName());
  }

  /** Returns a parameter of the request itself (query string or form), ignoring the frames. */
  public String getQueryParameter(String pName) {
    // Frames are skipped, so values from setParameter never show here.
    if (mRequest == null || pName == null)
      return null;
    return mRequest.getParameter(pName);
  }

  public Enumeration getParameterNames() {
    Vector<String> names = new Vector<String>();
    // Each name appears once: frame names come first, outermost frame first, then request names
    // not yet seen.
    for (Map<String, Object> frame : mFrames)
      for (String n : frame.keySet())
        if (!names.contains(n))
          names.add(n);
    if (mRequest != null) {
      for (Enumeration e = mRequest.getParameterNames(); e.hasMoreElements();) {
        String n = (String) e.nextElement();
        if (!names.contains(n))
          names.add(n);
      }
    }
    return names.elements();
  }

  public String[] getParameterValues(String pName) {
    Object value = getLocalParameter(pName);
    // A local String[] is returned as it stands; any other local value becomes a one-element array
    // of its string form.
    if (value instanceof String[])
      return (String[]) value;
    if (value != null)
      return new String[] { value.toString() };
    // With no local value the request's own values are returned, or null for an unknown name or
    // when nothing is wrapped.
    return mRequest == null ? null : mRequest.getParameterValues(pName);
  }

  public Map getParameterMap() {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    // Request parameters go in first, and each frame name then overwrites its entry with the
    // visible value, so frame values win; callers get a read-only view.
    if (mRequest != null)
      map.putAll(mRequest.getParameterMap());
    for (Map<String, Object> frame : mFrames)
      for (Map.Entry<String, Object> e : frame.entrySet())
        map.put(e.getKey(), getParameterValues(e.getKey()));
    return Collections.unmodifiableMap(map);
  }

  /**
   * Renders a parameter set with setParameter: a Servlet value is serviced,
   * any other value is written to the response as text.
   *
   * @return true if the parameter was found
   */
  public boolean serviceLocalParameter(String pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // Only frames are searched; a name found only in the request is reported as not found.
    return serviceValue(getLocalParameter(pName), pRequest, pResponse);
  }

  public boolean serviceLocalParameter(ParameterName pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    return serviceLocalParameter(pName.getName(), pRequest, pResponse);
  }

  /**
   * Renders a parameter, looking in the frames and then in the request.
   *
   * @return true if the parameter was found
   */
  public boolean serviceParameter(String pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    return serviceValue(getObjectParameter(pName), pRequest, pResponse);
  }

  public boolean serviceParameter(ParameterName pName, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    return serviceParameter(pName.getName(), pRequest, pResponse);
  }

  boolean serviceValue(Object pValue, ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // Null means not found, so a parameter set to null reports false and writes nothing.
    if (pValue == null)
      return false;
    // A Servlet value is run with the given request and response, which need not be this one.
    if (pValue instanceof Servlet) {
      ((Servlet) pValue).service(pRequest, pResponse);
    }
    else {
      // The writer is used here, so pResponse must not have handed out its output stream already.
      pResponse.getWriter().print(pValue.toString());
    }
    return true;
  }

  //-------------------------------------
  // components

  /**
   * Resolves a component name: request-scoped components are kept for this
   * request, session-scoped ones in the session, global ones in Nucleus.
   */
  public Object resolveName(String pName) {
    return resolveName(pName, true);
  }

  public Object resolveName(String pName, boolean pCreate) {
    // A null name, or no Nucleus set and no global one, gives null without consulting ScopedNames.
    if (pName == null)
      return null;
    Nucleus nucleus = getNucleus();
    if (nucleus == null)
      return null;
    // pCreate is passed on as given; the one-argument forms always pass true.
    return ScopedNames.resolve(nucleus, pName, this, pCreate);
  }

  public Object resolveName(atg.nucleus.naming.ComponentName pName) {
    // A null ComponentName gives null instead of throwing, unlike the ParameterName overloads.
    return pName == null ? null : resolveName(pName.getName(), true);
  }

  public Object resolveName(atg.nucleus.naming.ComponentName pName, boolean pCreate) {
    return pName == null ? null : resolveName(pName.getName(), pCreate);
  }

  //-------------------------------------
  // request information

  public String getRequestURIWithQueryString() {
    // Uses the getters, so overrides apply: URI /a/b with query x=1 gives /a/b?x=1, and an empty
    // or missing query gives /a/b.
    String uri = getRequestURI();
    String query = getQueryString();
    if (query == null || query.length() == 0)
      return uri;
    return uri + '?' + query;
  }

  public String getRequestChainToken() {
    return mRequestChainToken;
  }

  public void setRequestChainToken(String pToken) {
    mRequestChainToken = pToken;
  }

  /** Returns the session confirmation number of this request's session, making one if needed */
  public long getSessionConfirmationNumber() {
    // Creates a session if needed; there is none only when nothing is wrapped, and then the number
    // is 0.
    HttpSession session = getSession(true);
    if (session == null)
      return 0;
    // Kept in the session so every request of that session returns the same number; the cast
    // expects the attribute to hold a Long.
    Long number = (Long) session.getAttribute(SESSION_CONFIRMATION_ATTRIBUTE);
    if (number == null) {
      // Drawn once per session from SecureRandom, so any long, negative or zero included, can
      // result.
      number = Long.valueOf(new java.security.SecureRandom().nextLong());
      session.setAttribute(SESSION_CONFIRMATION_ATTRIBUTE, number);
    }
    return number.longValue();
  }

  /**
   * The session attribute under which the confirmation number is kept; anything reading it must
   * expect a Long.
   */
  static final String SESSION_CONFIRMATION_ATTRIBUTE = "atg.servlet.sessionConfirmationNumber";

  //-------------------------------------
  // HttpServletRequest

  public String getMethod() {
    if (mMethod != null)
      return mMethod;
    return mRequest == null ? null : mRequest.getMethod();
  }

  public void setMethod(String pMethod) {
    mMethod = pMethod;
  }

  public String getRequestURI() {
    if (mRequestURI != null)
      return mRequestURI;
    return mRequest == null ? null : mRequest.getRequestURI();
  }

  public void setRequestURI(String pRequestURI) {
    mRequestURI = pRequestURI;
  }

  public String getServletPath() {
    if (mServletPath != null)
      return mServletPath;
    return mRequest == null ? null : mRequest.getServletPath();
  }

  public void setServletPath(String pServletPath) {
    mServletPath = pServletPath;
  }

  public String getPathInfo() {
    if (mPathInfo != null)
      return mPathInfo;
    return mRequest == null ? null : mRequest.getPathInfo();
  }

  public void setPathInfo(String pPathInfo) {
    mPathInfo = pPathInfo;
  }

  public String getQueryString() {
    if (mQueryString != null)
      return mQueryString;
    return mRequest == null ? null : mRequest.getQueryString();
  }

  public void setQueryString(String pQueryString) {
    mQueryString = pQueryString;
  }

  public String getContextPath() {
    if (mContextPath != null)
      return mContextPath;
    // Falls back to "" rather than null, unlike the other path getters.
    return mRequest == null ? "" : mRequest.getContextPath();
  }

  public void setContextPath(String pContextPath) {
    mContextPath = pContextPath;
  }

  public Object getAttribute(String pName) {
    // Once a request is wrapped, mAttributes is neither read nor written, so attributes set before
    // setRequest are not carried over.
    if (mRequest != null)
      return mRequest.getAttribute(pName);
    return mAttributes.get(pName);
  }

  public Enumeration getAttributeNames() {
    if (mRequest != null)
      return mRequest.getAttributeNames();
    return Collections.enumeration(new ArrayList<String>(mAttributes.keySet()));
  }

  public void setAttribute(String pName, Object pValue) {
    if (mRequest != null)
      mRequest.setAttribute(pName, pValue);
    else
      mAttributes.put(pName, pValue);
  }

  public void removeAttribute(String pName) {
    if (mRequest != null)
      mRequest.removeAttribute(pName);
    else
      mAttributes.remove(pName);
  }

  public HttpSession getSession() {
    return getSession(true);
  }

  public HttpSession getSession(boolean pCreate) {
    // Without a wrapped request there is never a session, even when pCreate is true.
    return mRequest == null ? null : mRequest.getSession(pCreate);
  }

  public String getAuthType() { return mRequest == null ? null : mRequest.getAuthType(); }
  public Cookie[] getCookies() { return mRequest == null ? null : mRequest.getCookies(); }
  /**
   * -1 is what the servlet API returns for an absent date or int header, so callers see the same
   * value when nothing is wrapped.
   */
  public long getDateHeader(String pName) { return mRequest == null ? -1 : mRequest.getDateHeader(pName); }
  public String getHeader(String pName) { return mRequest == null ? null : mRequest.getHeader(pName); }
  public Enumeration getHeaders(String pName) {
    // Empty enumerations rather than null let callers loop without a null check.
    return mRequest == null ? new Vector().elements() : mRequest.getHeaders(pName);
  }
  public Enumeration getHeaderNames() {
    return mRequest == null ? new Vector().elements() : mRequest.getHeaderNames();
  }
  public int getIntHeader(String pName) { return mRequest == null ? -1 : mRequest.getIntHeader(pName); }
  public String getPathTranslated() { return mRequest == null ? null : mRequest.getPathTranslated(); }
  public String getRemoteUser() { return mRequest == null ? null : mRequest.getRemoteUser(); }
  /**
   * Role and session-id checks answer false when nothing is wrapped, so no user counts as being in
   * any role.
   */
  public boolean isUserInRole(String pRole) { return mRequest != null && mRequest.isUserInRole(pRole); }
  public Principal getUserPrincipal() { return mRequest == null ? null : mRequest.getUserPrincipal(); }
  public String getRequestedSessionId() { return mRequest == null ? null : mRequest.getRequestedSessionId(); }
  public StringBuffer getRequestURL() {
    // Without a wrapped request only the URI is given, with no scheme or host.
    return mRequest == null ? new StringBuffer(String.valueOf(getRequestURI())) : mRequest.getRequestURL();
  }
  public boolean isRequestedSessionIdValid() { return mRequest != null && mRequest.isRequestedSessionIdValid(); }
  public boolean isRequestedSessionIdFromCookie() { return mRequest != null && mRequest.isRequestedSessionIdFromCookie(); }
  public boolean isRequestedSessionIdFromURL() { return mRequest != null && mRequest.isRequestedSessionIdFromURL(); }
  public boolean isRequestedSessionIdFromUrl() { return isRequestedSessionIdFromURL(); }
  /** Asked by the container when a page is forwarded to with this request; it is not asynchronous */
  public boolean isAsyncSupported() { return false; }
  public String getCharacterEncoding() { return mRequest == null ? null : mRequest.getCharacterEncoding(); }
  public void setCharacterEncoding(String pEnv) throws UnsupportedEncodingException {
    // With nothing wrapped the encoding is dropped, and getCharacterEncoding still returns null.
    if (mRequest != null) mRequest.setCharacterEncoding(pEnv);
  }
  public int getContentLength() { return mRequest == null ? -1 : mRequest.getContentLength(); }
  public String getContentType() { return mRequest == null ? null : mRequest.getContentType(); }
  public ServletInputStream getInputStream() throws IOException {
    return mRequest == null ? null : mRequest.getInputStream();
  }
  /**
   * The fallbacks for protocol, scheme, server name and port are fixed constants that describe a
   * plain local HTTP request.
   */
  public String getProtocol() { return mRequest == null ? "HTTP/1.1" : mRequest.getProtocol(); }
  public String getScheme() { return mRequest == null ? "http" : mRequest.getScheme(); }
  public String getServerName() { return mRequest == null ? "localhost" : mRequest.getServerName(); }
  public int getServerPort() { return mRequest == null ? 80 : mRequest.getServerPort(); }
  public BufferedReader getReader() throws IOException { return mRequest == null ? null : mRequest.getReader(); }
  public String getRemoteAddr() { return mRequest == null ? null : mRequest.getRemoteAddr(); }
  public String getRemoteHost() { return mRequest == null ? null : mRequest.getRemoteHost(); }
  public Locale getLocale() {
    // A RequestLocale holding a locale wins over the wrapped request's locale, which the container
    // takes from the Accept-Language header; with neither, the JVM default is used.
    if (mRequestLocale != null && mRequestLocale.getLocale() != null)
      return mRequestLocale.getLocale();
    return mRequest == null ? Locale.getDefault() : mRequest.getLocale();
  }
  public Enumeration getLocales() {
    // getLocales ignores RequestLocale when a request is wrapped, so its first entry can differ
    // from getLocale; when nothing is wrapped it holds just getLocale.
    return mRequest == null ? Collections.enumeration(Collections.singletonList(getLocale())) : mRequest.getLocales();
  }
  public boolean isSecure() { return mRequest != null && mRequest.isSecure(); }
  public RequestDispatcher getRequestDispatcher(String pPath) {
    return mRequest == null ? null : mRequest.getRequestDispatcher(pPath);
  }
  public String getRealPath(String pPath) { return mRequest == null ? null : mRequest.getRealPath(pPath); }
  public int getRemotePort() { return mRequest == null ? -1 : mRequest.getRemotePort(); }
  /**
   * Falls back to "localhost" like getServerName, while getLocalAddr and getLocalPort fall back to
   * null and -1.
   */
  public String getLocalName() { return mRequest == null ? "localhost" : mRequest.getLocalName(); }
  public String getLocalAddr() { return mRequest == null ? null : mRequest.getLocalAddr(); }
  public int getLocalPort() { return mRequest == null ? -1 : mRequest.getLocalPort(); }

  public String toString() {
    // Built from the override-aware getters; for example, DynamoHttpServletRequest GET /a?x=1.
    return "DynamoHttpServletRequest " + getMethod() + " " + getRequestURIWithQueryString();
  }
}
