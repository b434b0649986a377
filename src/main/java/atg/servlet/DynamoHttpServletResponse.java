/*
 * Forwards every call to the container's response while also recording status, headers, content
 * type, encoding and locale in fields, so getStatus, getHeader and containsHeader work from the
 * record, and the getters still answer when no wrapped response is set. Body output goes to a
 * stream or writer installed with setOutputStream or setWriter if there is one, and otherwise to
 * the container's own. A writer asked for over an installed stream is built on that stream with
 * the current character encoding. sendError and sendRedirect also set the complete flag, which
 * callers can test to stop further processing.
 */
package atg.servlet;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response that the request pipeline, droplets and form handlers write
 * to. It wraps the servlet container's response, keeps the status and the
 * headers it was given (so they can be read back), and can write to an output
 * stream or writer set in place of the wrapped response's own.
 */
public class DynamoHttpServletResponse
  implements HttpServletResponse
{
  //-------------------------------------
  /** the wrapped response */
  HttpServletResponse mResponse;

  /** the request of this response */
  DynamoHttpServletRequest mRequest;

  /** output stream and writer set in place of the wrapped response's */
  ServletOutputStream mOutputStream;
  /**
   * Holds the installed writer or the one getWriter built over mOutputStream. setOutputStream
   * clears it, so a writer tied to an earlier stream is never handed out again.
   */
  PrintWriter mWriter;
  /**
   * mWriterUsed and mStreamUsed record which of getWriter and getOutputStream has been called, and
   * strict access checks them; reset() leaves both as they are.
   */
  boolean mWriterUsed;
  boolean mStreamUsed;
  boolean mStrictOutputAccess;

  /** headers set through this response: name to list of values */
  Hashtable<String, List<String>> mHeaders = new Hashtable<String, List<String>>();
  /**
   * Starts at 200. setStatus, sendError and sendRedirect (302) change it, and reset returns it to
   * 200; getStatus reads only this field, never the container.
   */
  int mStatus = SC_OK;
  /**
   * Set by setContentType, even for a null type, and cleared again by reset.
   */
  boolean mContentTypeSet;
  boolean mDoExitTracking = true;
  boolean mResponseComplete;
  ServletResponseWrapper mWrapper;
  LocaleToCharsetMapper mLocaleToCharsetMapper;
  String mContentType;
  String mCharacterEncoding;
  Locale mLocale;
  /**
   * Set by flushBuffer, but isCommitted reads it only when there is no wrapped response to ask.
   */
  boolean mCommitted;

  //-------------------------------------
  public DynamoHttpServletResponse() {
  }

  public DynamoHttpServletResponse(HttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  //-------------------------------------
  // property: response
  public HttpServletResponse getResponse() {
    return mResponse;
  }

  public void setResponse(HttpServletResponse pResponse) {
    mResponse = pResponse;
  }

  // property: request
  public DynamoHttpServletRequest getRequest() {
    return mRequest;
  }

  public void setRequest(DynamoHttpServletRequest pRequest) {
    mRequest = pRequest;
  }

  // property: wrapper
  public ServletResponseWrapper getWrapper() {
    return mWrapper;
  }

  public void setWrapper(ServletResponseWrapper pWrapper) {
    mWrapper = pWrapper;
  }

  // property: localeToCharsetMapper
  public LocaleToCharsetMapper getLocaleToCharsetMapper() {
    return mLocaleToCharsetMapper;
  }

  public void setLocaleToCharsetMapper(LocaleToCharsetMapper pMapper) {
    mLocaleToCharsetMapper = pMapper;
  }

  // property: contentTypeSet
  public boolean getContentTypeSet() {
    return mContentTypeSet;
  }

  public void setContentTypeSet(boolean pContentTypeSet) {
    mContentTypeSet = pContentTypeSet;
  }

  // property: doExitTracking
  public boolean getDoExitTracking() {
    return mDoExitTracking;
  }

  public void setDoExitTracking(boolean pDoExitTracking) {
    mDoExitTracking = pDoExitTracking;
  }

  /**
   * If set, asking for the writer after the stream (or the reverse) throws
   * IllegalStateException.
   *
   * @return the previous setting
   */
  public boolean setStrictOutputAccess(boolean pStrict) {
    // Returning the old value lets a caller put the setting back after a stretch that needed
    // strict access.
    boolean old = mStrictOutputAccess;
    mStrictOutputAccess = pStrict;
    return old;
  }

  public boolean isStrictOutputAccess() {
    return mStrictOutputAccess;
  }

  /** True once a redirect or an error was sent */
  public boolean isResponseComplete() {
    return mResponseComplete;
  }

  public void setResponseComplete(boolean pComplete) {
    mResponseComplete = pComplete;
  }

  public boolean isWriterUsed() {
    return mWriterUsed;
  }

  //-------------------------------------
  // output

  /** Sets the stream that output goes to in place of the wrapped response's. */
  public void setOutputStream(ServletOutputStream pOutputStream) {
    // Clearing the writer makes the next getWriter build a new one over this stream instead of
    // returning one bound to a previous stream or installed by setWriter.
    mOutputStream = pOutputStream;
    mWriter = null;
  }

  /** Sets the writer that output goes to in place of the wrapped response's. */
  public void setWriter(PrintWriter pWriter) {
    mWriter = pWriter;
  }

  public ServletOutputStream getOutputStream() throws IOException {
    // Under strict access, asking for the stream after the writer fails. The stream flag is set
    // even when the stream then comes from the container, which under the servlet spec also
    // refuses a stream after its writer.
    if (mStrictOutputAccess && mWriterUsed)
      throw new IllegalStateException("getWriter() was already called on this response");
    mStreamUsed = true;
    if (mOutputStream != null)
      return mOutputStream;
    if (mResponse == null)
      throw new IllegalStateException("response has no output");
    return mResponse.getOutputStream();
  }

  public PrintWriter getWriter() throws IOException {
    // The writer-after-stream check fails only when no writer is installed or cached; an existing
    // writer is still returned after the stream was taken.
    if (mStrictOutputAccess && mStreamUsed && mWriter == null)
      throw new IllegalStateException("getOutputStream() was already called on this response");
    mWriterUsed = true;
    if (mWriter != null)
      return mWriter;
    if (mOutputStream != null) {
      // The encoding comes from the container if there is one, else from setCharacterEncoding,
      // else ISO-8859-1, where é becomes the single byte 0xE9. An unknown charset name makes
      // OutputStreamWriter throw UnsupportedEncodingException, and autoflush fires only on
      // println, printf and format.
      String enc = getCharacterEncoding();
      mWriter = new PrintWriter(new OutputStreamWriter(mOutputStream, enc == null ? "ISO-8859-1" : enc), true);
      return mWriter;
    }
    if (mResponse == null)
      throw new IllegalStateException("response has no output");
    return mResponse.getWriter();
  }

  public void flushBuffer() throws IOException {
    // The writer is flushed first so characters it still buffers reach the stream before the
    // stream and then the container response are flushed.
    if (mWriter != null)
      mWriter.flush();
    if (mOutputStream != null)
      mOutputStream.flush();
    if (mResponse != null)
      mResponse.flushBuffer();
    mCommitted = true;
  }

  public int getBufferSize() {
    return mResponse == null ? 0 : mResponse.getBufferSize();
  }

  public void setBufferSize(int pSize) {
    if (mResponse != null)
      mResponse.setBufferSize(pSize);
  }

  public boolean isCommitted() {
    return mResponse == null ? mCommitted : mResponse.isCommitted();
  }

  /**
   * Clears the container's buffer, status and headers, plus this object's header record, status
   * and content-type flag. The stored content type, encoding, locale and output-used flags stay.
   */
  public void reset() {
    if (mResponse != null)
      mResponse.reset();
    mHeaders.clear();
    mStatus = SC_OK;
    mContentTypeSet = false;
  }

  public void resetBuffer() {
    if (mResponse != null)
      mResponse.resetBuffer();
  }

  //-------------------------------------
  // content type, encoding, locale

  public void setContentType(String pType) {
    mContentType = pType;
    mContentTypeSet = true;
    if (mResponse != null)
      mResponse.setContentType(pType);
  }

  public String getContentType() {
    // Whenever a wrapped response exists its value wins, so the local copy matters only without
    // one. getCharacterEncoding and getLocale follow the same rule, and getLocale ends at the JVM
    // default.
    if (mResponse != null)
      return mResponse.getContentType();
    return mContentType;
  }

  public void setCharacterEncoding(String pCharset) {
    mCharacterEncoding = pCharset;
    if (mResponse != null)
      mResponse.setCharacterEncoding(pCharset);
  }

  public String getCharacterEncoding() {
    if (mResponse != null)
      return mResponse.getCharacterEncoding();
    return mCharacterEncoding;
  }

  public void setContentLength(int pLength) {
    if (mResponse != null)
      mResponse.setContentLength(pLength);
  }

  public void setLocale(Locale pLocale) {
    mLocale = pLocale;
    if (mResponse != null)
      mResponse.setLocale(pLocale);
  }

  public Locale getLocale() {
    if (mResponse != null)
      return mResponse.getLocale();
    return mLocale == null ? Locale.getDefault() : mLocale;
  }

  //-------------------------------------
  // status and headers

  public int getStatus() {
    return mStatus;
  }

  public void setStatus(int pStatus) {
    mStatus = pStatus;
    if (mResponse != null)
      mResponse.setStatus(pStatus);
  }

  public void setStatus(int pStatus, String pMessage) {
    mStatus = pStatus;
    if (mResponse != null)
      mResponse.setStatus(pStatus, pMessage);
  }

  public void sendError(int pCode, String pMessage) throws IOException {
    // The status and complete flag are recorded before delegating, so they are set even if the
    // container call throws.
    mStatus = pCode;
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendError(pCode, pMessage);
  }

  public void sendError(int pCode) throws IOException {
    mStatus = pCode;
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendError(pCode);
  }

  public void sendRedirect(String pLocation) throws IOException {
    // Only the 302 status is recorded here. The Location header is left to the container and never
    // enters this object's header record.
    mStatus = SC_MOVED_TEMPORARILY;
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendRedirect(pLocation);
  }

  /**
   * Redirects to a location of this web application: a location starting
   * with / gets the context path of the request in front.
   */
  public void sendLocalRedirect(String pLocation, DynamoHttpServletRequest pRequest) throws IOException {
    String location = pLocation;
    // Example with context path /store: /cart.jsp becomes /store/cart.jsp, /store/cart.jsp is left
    // as it is, and cart.jsp or null pass through unchanged. The result then goes through
    // encodeRedirectURL before sendRedirect.
    if (location != null && location.startsWith("/") && pRequest != null) {
      String context = pRequest.getContextPath();
      if (context != null && context.length() > 0 && !location.startsWith(context + "/"))
        location = context + location;
    }
    sendRedirect(encodeRedirectURL(location));
  }

  /**
   * pAdd false puts a fresh one-value list in place of any old one, and pAdd true appends, making
   * the list if needed. Example: setHeader(X, a) then addHeader(X, b) gives [a, b], and a later
   * setHeader(X, c) gives [c]. Names are case-sensitive, and a null name throws from Hashtable.
   */
  void putHeader(String pName, String pValue, boolean pAdd) {
    List<String> values = mHeaders.get(pName);
    if (values == null || !pAdd) {
      values = new Vector<String>();
      mHeaders.put(pName, values);
    }
    values.add(pValue);
  }

  public void setHeader(String pName, String pValue) {
    putHeader(pName, pValue, false);
    if (mResponse != null)
      mResponse.setHeader(pName, pValue);
  }

  public void addHeader(String pName, String pValue) {
    putHeader(pName, pValue, true);
    if (mResponse != null)
      mResponse.addHeader(pName, pValue);
  }

  public void setIntHeader(String pName, int pValue) {
    // Int and date headers are recorded as decimal strings; a date is kept as its millisecond
    // count, not as the HTTP date text.
    putHeader(pName, String.valueOf(pValue), false);
    if (mResponse != null)
      mResponse.setIntHeader(pName, pValue);
  }

  public void addIntHeader(String pName, int pValue) {
    putHeader(pName, String.valueOf(pValue), true);
    if (mResponse != null)
      mResponse.addIntHeader(pName, pValue);
  }

  public void setDateHeader(String pName, long pValue) {
    putHeader(pName, String.valueOf(pValue), false);
    if (mResponse != null)
      mResponse.setDateHeader(pName, pValue);
  }

  public void addDateHeader(String pName, long pValue) {
    putHeader(pName, String.valueOf(pValue), true);
    if (mResponse != null)
      mResponse.addDateHeader(pName, pValue);
  }

  public boolean containsHeader(String pName) {
    // Checks the local record first, then the container, which also knows headers set on it
    // directly.
    if (mHeaders.containsKey(pName))
      return true;
    return mResponse != null && mResponse.containsHeader(pName);
  }

  /** Returns the headers set through this response: name to the list of its values. */
  public Dictionary getHeaders() {
    // Returns the live table, not a copy, so changes made through it change what getHeader and
    // containsHeader see.
    return mHeaders;
  }

  /** Returns the values of a header set through this response. */
  public Enumeration getHeaders(String pName) {
    List<String> values = mHeaders.get(pName);
    // Enumerates a copy of the list, so headers added during a walk do not disturb it; an unknown
    // name gives an empty enumeration, never null.
    return values == null ? new Vector<String>().elements() : new Vector<String>(values).elements();
  }

  public String getHeader(String pName) {
    List<String> values = mHeaders.get(pName);
    return (values == null || values.isEmpty()) ? null : values.get(0);
  }

  public void addCookie(Cookie pCookie) {
    // Without a wrapped response the cookie is dropped, since cookies are not recorded locally.
    if (mResponse != null)
      mResponse.addCookie(pCookie);
  }

  /** Adds a cookie; the response writes it with the headers. */
  public void addCookieToBuffer(Cookie pCookie) {
    addCookie(pCookie);
  }

  //-------------------------------------
  // URL encoding

  public String encodeURL(String pUrl) {
    // With no wrapped response the URL comes back unchanged, with nothing added to it.
    return mResponse == null ? pUrl : mResponse.encodeURL(pUrl);
  }

  public String encodeRedirectURL(String pUrl) {
    return mResponse == null ? pUrl : mResponse.encodeRedirectURL(pUrl);
  }

  public String encodeUrl(String pUrl) {
    return encodeURL(pUrl);
  }

  public String encodeRedirectUrl(String pUrl) {
    return encodeRedirectURL(pUrl);
  }

  public String toString() {
    return "DynamoHttpServletResponse status " + mStatus;
  }
}
