/*
 * Captures a response in memory. Status, headers and content type are kept in fields, and all body
 * output goes into one byte buffer through either the stream or a lazily made writer;
 * getOutputAsString turns that buffer into text. Cookies, buffer size and content length are
 * accepted and ignored, and URLs pass through unchanged. An error or redirect only records the
 * status and commit state, without writing a body.
 */
package atg.servlet;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * An HttpServletResponse kept in memory, for requests made inside the server
 * rather than by a client: output goes to a ByteArrayServletOutputStream.
 */
public class GenericHttpServletResponse implements HttpServletResponse
{
  ByteArrayServletOutputStream mOut = new ByteArrayServletOutputStream();
  PrintWriter mWriter;
  int mStatus = SC_OK;
  String mContentType;
  String mCharacterEncoding = "UTF-8";
  Locale mLocale = Locale.getDefault();
  Map<String, String> mHeaders = new LinkedHashMap<String, String>();
  boolean mCommitted;

  public int getStatus() { return mStatus; }
  public void setStatus(int pStatus) { mStatus = pStatus; }
  public void setStatus(int pStatus, String pMessage) { mStatus = pStatus; }
  /**
   * The message is dropped; only the code and the committed flag are kept.
   */
  public void sendError(int pCode, String pMessage) { mStatus = pCode; mCommitted = true; }
  public void sendError(int pCode) { mStatus = pCode; mCommitted = true; }
  public void sendRedirect(String pLocation) {
    mStatus = SC_MOVED_TEMPORARILY;
    // The Location header is stored as given, with no context path or host added.
    mHeaders.put("Location", pLocation);
    mCommitted = true;
  }

  public void addCookie(Cookie pCookie) { }
  public boolean containsHeader(String pName) { return mHeaders.containsKey(pName); }
  public String getHeader(String pName) { return mHeaders.get(pName); }
  public void setHeader(String pName, String pValue) { mHeaders.put(pName, pValue); }
  public void addHeader(String pName, String pValue) {
    String old = mHeaders.get(pName);
    // Values are joined into one string: addHeader(A, x) then addHeader(A, y) stores "x, y". Names
    // here are case-sensitive.
    mHeaders.put(pName, old == null ? pValue : old + ", " + pValue);
  }
  public void setIntHeader(String pName, int pValue) { setHeader(pName, String.valueOf(pValue)); }
  public void addIntHeader(String pName, int pValue) { addHeader(pName, String.valueOf(pValue)); }
  public void setDateHeader(String pName, long pValue) { setHeader(pName, String.valueOf(pValue)); }
  public void addDateHeader(String pName, long pValue) { addHeader(pName, String.valueOf(pValue)); }

  public String encodeURL(String pUrl) { return pUrl; }
  public String encodeRedirectURL(String pUrl) { return pUrl; }
  public String encodeUrl(String pUrl) { return pUrl; }
  public String encodeRedirectUrl(String pUrl) { return pUrl; }

  public String getCharacterEncoding() { return mCharacterEncoding; }
  public void setCharacterEncoding(String pCharset) { mCharacterEncoding = pCharset; }
  public String getContentType() { return mContentType; }
  public void setContentType(String pType) { mContentType = pType; }
  public void setContentLength(int pLength) { }
  public void setLocale(Locale pLocale) { mLocale = pLocale; }
  public Locale getLocale() { return mLocale; }

  public ServletOutputStream getOutputStream() { return mOut; }
  public PrintWriter getWriter() throws IOException {
    // The writer keeps the encoding in force when it was first made, so setCharacterEncoding
    // belongs before the first getWriter call.
    if (mWriter == null)
      mWriter = new PrintWriter(new OutputStreamWriter(mOut, mCharacterEncoding), true);
    return mWriter;
  }

  /** Returns what was written, as text in the character encoding. */
  public String getOutputAsString() throws IOException {
    // Flushing first moves characters still held by the writer into the byte buffer, since
    // autoflush covers only println, printf and format.
    if (mWriter != null)
      mWriter.flush();
    return new String(mOut.toByteArray(), mCharacterEncoding);
  }

  public void setBufferSize(int pSize) { }
  public int getBufferSize() { return 0; }
  public void flushBuffer() throws IOException {
    if (mWriter != null) mWriter.flush();
    mCommitted = true;
  }
  public void resetBuffer() { mOut.reset(); }
  public boolean isCommitted() { return mCommitted; }
  /**
   * Clears the body bytes, headers and status, but not the committed flag or the content type.
   */
  public void reset() {
    mOut.reset();
    mHeaders.clear();
    mStatus = SC_OK;
  }
}
