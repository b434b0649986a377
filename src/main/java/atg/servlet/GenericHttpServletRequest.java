/*
 * Provides an HttpServletRequest whose values all live in fields. Setters fill in the method,
 * paths, parameters, headers and attributes, and the getters read them back; connection details,
 * input, cookies and security answers are fixed. Parameters and headers keep insertion order, and
 * headers hold one value each under lower-cased names. The session is made lazily through an
 * overridable factory method and is then reported as the requested session.
 */
package atg.servlet;

import atg.servlet.sessiontracking.GenericHttpSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * An HttpServletRequest kept in memory, for requests made inside the server
 * (for example by background tasks) rather than by a client. Its method, URI,
 * parameters and headers are set with setters; its session is a
 * GenericHttpSession made on first use.
 */
public class GenericHttpServletRequest implements HttpServletRequest
{
  /**
   * The defaults describe a GET of / at the root context, with no query string or path info.
   */
  String mMethod = "GET";
  String mRequestURI = "/";
  String mQueryString;
  String mContextPath = "";
  String mServletPath = "";
  String mPathInfo;
  String mCharacterEncoding;
  /**
   * LinkedHashMap keeps getParameterNames in the order the names were first set; setting a name
   * again replaces its values but keeps its place.
   */
  Map<String, String[]> mParameters = new LinkedHashMap<String, String[]>();
  Map<String, String> mHeaders = new LinkedHashMap<String, String>();
  Map<String, Object> mAttributes = new HashMap<String, Object>();
  GenericHttpSession mSession;
  Locale mLocale = Locale.getDefault();

  public GenericHttpServletRequest() {
  }

  //-------------------------------------
  public void setMethod(String pMethod) { mMethod = pMethod; }
  public String getMethod() { return mMethod; }
  public void setRequestURI(String pURI) { mRequestURI = pURI; }
  public String getRequestURI() { return mRequestURI; }
  public void setQueryString(String pQuery) { mQueryString = pQuery; }
  public String getQueryString() { return mQueryString; }
  public void setContextPath(String pPath) { mContextPath = pPath; }
  public String getContextPath() { return mContextPath; }
  public void setServletPath(String pPath) { mServletPath = pPath; }
  public String getServletPath() { return mServletPath; }
  public void setPathInfo(String pPath) { mPathInfo = pPath; }
  public String getPathInfo() { return mPathInfo; }
  public void setLocale(Locale pLocale) { mLocale = pLocale; }
  public Locale getLocale() { return mLocale; }
  public Enumeration getLocales() { return Collections.enumeration(Collections.singletonList(mLocale)); }

  public void setParameter(String pName, String pValue) {
    // Wraps the value in a one-element array, which getParameter then unwraps.
    mParameters.put(pName, new String[] { pValue });
  }

  public void setParameterValues(String pName, String[] pValues) {
    mParameters.put(pName, pValues);
  }

  public String getParameter(String pName) {
    String[] values = mParameters.get(pName);
    // An empty array counts as absent and gives null instead of an index error.
    return (values == null || values.length == 0) ? null : values[0];
  }

  /**
   * Returns the stored array itself, so a caller that changes it changes the request.
   */
  public String[] getParameterValues(String pName) { return mParameters.get(pName); }
  /**
   * The names are copied first, so setting parameters while walking the enumeration does not
   * disturb it.
   */
  public Enumeration getParameterNames() { return Collections.enumeration(new ArrayList<String>(mParameters.keySet())); }
  /**
   * A read-only view: later setParameter calls show through it, but callers cannot change it.
   */
  public Map getParameterMap() { return Collections.unmodifiableMap(mParameters); }

  /**
   * Names are lower-cased on both set and get, so lookups ignore case. setHeader(Accept-Language,
   * fr) is found by getHeader(accept-language), and getHeaderNames reports the lower-cased form.
   */
  public void setHeader(String pName, String pValue) { mHeaders.put(pName.toLowerCase(), pValue); }
  public String getHeader(String pName) { return mHeaders.get(pName.toLowerCase()); }
  public Enumeration getHeaders(String pName) {
    String v = getHeader(pName);
    return Collections.enumeration(v == null ? Collections.<String>emptyList() : Collections.singletonList(v));
  }
  public Enumeration getHeaderNames() { return Collections.enumeration(new ArrayList<String>(mHeaders.keySet())); }
  /**
   * An absent header gives -1. A present value is parsed as a decimal number, so a date header
   * must hold milliseconds, and other text throws NumberFormatException.
   */
  public long getDateHeader(String pName) { return getHeader(pName) == null ? -1 : Long.parseLong(getHeader(pName)); }
  public int getIntHeader(String pName) { return getHeader(pName) == null ? -1 : Integer.parseInt(getHeader(pName)); }

  public Object getAttribute(String pName) { return mAttributes.get(pName); }
  public Enumeration getAttributeNames() { return Collections.enumeration(new ArrayList<String>(mAttributes.keySet())); }
  public void setAttribute(String pName, Object pValue) {
    // A null value removes the attribute instead of storing null.
    if (pValue == null) mAttributes.remove(pName); else mAttributes.put(pName, pValue);
  }
  public void removeAttribute(String pName) { mAttributes.remove(pName); }

  //-------------------------------------
  // session

  /** Makes the session of this request; subclasses may give it a chosen id. */
  protected GenericHttpSession createDefaultGenericHttpSession() {
    return new GenericHttpSession(null);
  }

  public HttpSession getSession(boolean pCreate) {
    // getSession(false) returns null until a call with create true has made the session; after
    // that the same session is always returned.
    if (mSession == null && pCreate)
      mSession = createDefaultGenericHttpSession();
    return mSession;
  }

  public HttpSession getSession() { return getSession(true); }
  /**
   * The requested id is that of the session made here, and null before it exists.
   */
  public String getRequestedSessionId() { return mSession == null ? null : mSession.getId(); }
  public boolean isRequestedSessionIdValid() { return mSession != null; }
  public boolean isRequestedSessionIdFromCookie() { return false; }
  public boolean isRequestedSessionIdFromURL() { return false; }
  public boolean isRequestedSessionIdFromUrl() { return false; }

  //-------------------------------------
  public String getAuthType() { return null; }
  public Cookie[] getCookies() { return new Cookie[0]; }
  public String getPathTranslated() { return null; }
  public String getRemoteUser() { return null; }
  public boolean isUserInRole(String pRole) { return false; }
  public Principal getUserPrincipal() { return null; }
  public StringBuffer getRequestURL() { return new StringBuffer("http://localhost").append(mRequestURI); }
  public String getCharacterEncoding() { return mCharacterEncoding; }
  public void setCharacterEncoding(String pEnc) { mCharacterEncoding = pEnc; }
  public int getContentLength() { return 0; }
  public String getContentType() { return null; }
  public ServletInputStream getInputStream() throws IOException {
    // Each call returns a new stream that reports end of input at once, in line with the zero
    // content length.
    return new ServletInputStream() {
      public int read() { return -1; }
    };
  }
  public BufferedReader getReader() { return new BufferedReader(new StringReader("")); }
  public String getProtocol() { return "HTTP/1.1"; }
  public String getScheme() { return "http"; }
  public String getServerName() { return "localhost"; }
  public int getServerPort() { return 80; }
  public String getRemoteAddr() { return "127.0.0.1"; }
  public String getRemoteHost() { return "localhost"; }
  public boolean isSecure() { return false; }
  /**
   * No dispatcher is given, so forward and include cannot be done through this request.
   */
  public RequestDispatcher getRequestDispatcher(String pPath) { return null; }
  public String getRealPath(String pPath) { return null; }
  public int getRemotePort() { return -1; }
  public String getLocalName() { return "localhost"; }
  public String getLocalAddr() { return "127.0.0.1"; }
  public int getLocalPort() { return 80; }
}
