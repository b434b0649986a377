package atg.servlet;

import atg.rest.Messages;
import atg.rest.RestRuntimeException;

import java.util.Dictionary;

import javax.servlet.http.HttpServletResponse;

/**
 * <p/>
 * A DynamoHttpServletResponse wrapper for the RestServlet.  It delegates to the original
 * response and rejects redirects.
 */
public class RestHttpServletResponseWrapper 
  extends DynamoHttpServletResponse
{
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/servlet/RestHttpServletResponseWrapper.java#2 $$Change: 791340 $";

  // REST constants.
  public final static String IGNORE_REDIRECT = "atg-rest-ignore-redirect";

  /**
   * Every delegating method dereferences this field, so it must be non-null before any call.
   */
  private DynamoHttpServletResponse mOriginalResponse = null;
  public DynamoHttpServletResponse getOriginalResponse() { return mOriginalResponse; }
  public void setOriginalResponse(DynamoHttpServletResponse pOriginalResponse) { mOriginalResponse = pOriginalResponse; }

  /**
   * Constructor.  Sets the original <code>DynamoHttpServletResponse</code> object that
   * calls are delegated to.
   *
   * @param pResponse the DynamoHttpServletResponse object.
   */
  public RestHttpServletResponseWrapper(DynamoHttpServletResponse pResponse)
  {
    // The superclass no-arg constructor runs implicitly. Any inherited method not overridden here
    // acts on this object's own separate state, not on the original response.
    setOriginalResponse(pResponse);
  } // end of constructor()


  /**
   * Implmentation of HttpServletResponse
   * @see DynamoHttpServletResponse#addCookie(javax.servlet.http.Cookie)
   */
  public void addCookie(javax.servlet.http.Cookie pCookie)
  {
    // Cookies go straight to the original response, so nothing is held back in this wrapper.
    mOriginalResponse.addCookie( pCookie );
  } // end of method addCookie()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#addCookieToBuffer(javax.servlet.http.Cookie)
   */
  public void addCookieToBuffer(javax.servlet.http.Cookie pCookie)
  {
    // Buffered cookies are also held by the original, not by this wrapper.
    mOriginalResponse.addCookieToBuffer( pCookie );
  } // end of method addCookieToBuffer()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#addDateHeader(String, long)
   */
  public void addDateHeader(String pName, long pValue)
  {
    mOriginalResponse.addDateHeader( pName, pValue );
  } // end of method addDateHeader()


  /**
   * Implementation of HttpServletResponse
   * @see DynamoHttpServletResponse#addHeader(String, String)
   */
  public void addHeader(String pName, String pValue)
  {
    mOriginalResponse.addHeader( pName, pValue );
  } // end of method addHeader()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#addIntHeader(String, int)
   */
  public void addIntHeader(String pName, int pValue)
  {
    mOriginalResponse.addIntHeader( pName, pValue );
  } // end of method addIntHeader()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#containsHeader(String) 
   */
  public boolean containsHeader(String pName)
  {
    return mOriginalResponse.containsHeader( pName );
  } // end of method containsHeader()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#encodeRedirectUrl(String)
   */
  public String encodeRedirectUrl(String pUrl)
  {
    // URL encoding is still allowed even though actual redirects are refused below.
    return mOriginalResponse.encodeRedirectUrl( pUrl );
  } // end of method encodeRedirectUrl()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#encodeRedirectURL(String)
   */
  public String encodeRedirectURL(String pUrl)
  {
    return mOriginalResponse.encodeRedirectURL( pUrl );
  } // end of method encodeRedirectURL()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#encodeUrl(String)
   */
  public String encodeUrl(String pUrl)
  {
    return mOriginalResponse.encodeUrl( pUrl );
  } // end of method encodeUrl()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#encodeURL(String)
   */
  public String encodeURL(String pUrl)
  {
    return mOriginalResponse.encodeURL( pUrl );
  } // end of method encodeURL()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#equals(Object)
   */
  public boolean equals(Object pObj)
  {
    // Equality is answered by the original response, so comparisons behave as they would for the
    // object being wrapped.
    return mOriginalResponse.equals( pObj );
  } // end of method equals()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#flushBuffer()
   */
  public void flushBuffer()
    throws java.io.IOException
  {
    // Flushing commits the original response; status and headers cannot be changed afterwards.
    mOriginalResponse.flushBuffer(  );
  } // end of method flushBuffer()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getBufferSize() 
   */
  public int getBufferSize()
  {
    return mOriginalResponse.getBufferSize(  );
  } // end of method getBufferSize()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getCharacterEncoding()
   */
  public String getCharacterEncoding()
  {
    return mOriginalResponse.getCharacterEncoding(  );
  } // end of method getCharacterEncoding()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getContentType() 
   */
  public String getContentType()
  {
    return mOriginalResponse.getContentType(  );
  } // end of method getContentType()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getContentTypeSet() 
   */
  public boolean getContentTypeSet()
  {
    return mOriginalResponse.getContentTypeSet(  );
  } // end of method getContentTypeSet()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getDoExitTracking() 
   */
  public boolean getDoExitTracking()
  {
    return mOriginalResponse.getDoExitTracking(  );
  } // end of method getDoExitTracking()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getHeaders() 
   */
  public Dictionary getHeaders()
  {
    return mOriginalResponse.getHeaders(  );
  } // end of method getHeaders()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getHeaders(String)
   */
  public java.util.Enumeration getHeaders(String pHeaderName)
  {
    return mOriginalResponse.getHeaders( pHeaderName );
  } // end of method getHeaders()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getLocale()
   */
  public java.util.Locale getLocale()
  {
    return mOriginalResponse.getLocale(  );
  } // end of method getLocale()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getLocaleToCharsetMapper()
   */
  public atg.servlet.LocaleToCharsetMapper getLocaleToCharsetMapper()
  {
    return mOriginalResponse.getLocaleToCharsetMapper(  );
  } // end of method getLocaleToCharsetMapper()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getOutputStream()
   */
  public javax.servlet.ServletOutputStream getOutputStream()
    throws java.io.IOException
  {
    // Bytes are written straight to the original's stream. Per the servlet contract, only one of
    // getOutputStream and getWriter may be used on a response.
    return mOriginalResponse.getOutputStream(  );
  } // end of method getOutputStream()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getResponse() 
   */
  public javax.servlet.http.HttpServletResponse getResponse()
  {
    // This returns the original's underlying response, not this wrapper, so callers that use it
    // bypass the redirect checks.
    return mOriginalResponse.getResponse(  );
  } // end of method getResponse()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getStatus() 
   */
  public int getStatus()
  {
    return mOriginalResponse.getStatus(  );
  } // end of method getStatus()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getWrapper()
   */
  public javax.servlet.ServletResponseWrapper getWrapper()
  {
    // The wrapper reported here belongs to the original response and is not this object.
    return mOriginalResponse.getWrapper(  );
  } // end of method getWrapper()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#getWriter() 
   */
  public java.io.PrintWriter getWriter()
    throws java.io.IOException
  {
    return mOriginalResponse.getWriter(  );
  } // end of method getWriter()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#hashCode() 
   */
  public int hashCode()
  {
    // The hash code comes from the same object as equals, which keeps the two consistent for
    // hash-based collections.
    return mOriginalResponse.hashCode(  );
  } // end of method hashCode()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#isCommitted() 
   */
  public boolean isCommitted()
  {
    return mOriginalResponse.isCommitted(  );
  } // end of method isCommitted()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#isResponseComplete() 
   */
  public boolean isResponseComplete()
  {
    return mOriginalResponse.isResponseComplete(  );
  } // end of method isResponseComplete()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#isWriterUsed()
   */
  public boolean isWriterUsed()
  {
    return mOriginalResponse.isWriterUsed(  );
  } // end of method isWriterUsed()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#reset()
   */
  public void reset()
  {
    // Resetting clears the original's status, headers and buffer; it fails if the original is
    // already committed.
    mOriginalResponse.reset(  );
  } // end of method reset()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#resetBuffer() 
   */
  public void resetBuffer()
  {
    mOriginalResponse.resetBuffer(  );
  } // end of method resetBuffer()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#sendError(int, String)
   */
  public void sendError(int pCode, String pMessage)
    throws java.io.IOException
  {
    // Errors are passed through, unlike redirects, so error status codes still reach the client.
    mOriginalResponse.sendError( pCode, pMessage );
  } // end of method sendError()


  /**
   * Implmentation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#sendError(int)
   */
  public void sendError(int pCode)
    throws java.io.IOException
  {
    mOriginalResponse.sendError( pCode );
  } // end of method sendError()
  

  /**
   * Overridden method of sendLocalRedirect to make it look like a Rest error.
   *
   * @param pLocation the redirect location
   * @param pRequest the current request
   * @throws java.io.IOException
   */
  public void sendLocalRedirect(String pLocation, DynamoHttpServletRequest pRequest)
    throws java.io.IOException
  {
    // the ignore-redirect marker location is silently accepted
    if (IGNORE_REDIRECT.equals(pLocation)) return;

    // Any other location aborts processing with an unchecked exception carrying 501, reported
    // against the original response, so code after the redirect call never runs.
    throw
      new RestRuntimeException(
        Messages.getString("RestHttpServletResponseWrapper.redirectAttempted") + " " + pLocation, 
        getOriginalResponse(), 
        HttpServletResponse.SC_NOT_IMPLEMENTED);
    
  }  // end of method sendLocalRedirect()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#sendRedirect(String)
   */
  public void sendRedirect(String pLocation)
    throws java.io.IOException
  {
    // Only an exact, case-sensitive match of the marker is ignored. A null location does not match
    // and so throws.
    if (IGNORE_REDIRECT.equals(pLocation)) return;

    // Same rejection as sendLocalRedirect, so neither redirect path can reach the client.
    throw
      new RestRuntimeException(
        Messages.getString("RestHttpServletResponseWrapper.redirectAttempted") + " " + pLocation, 
        getOriginalResponse(), 
        HttpServletResponse.SC_NOT_IMPLEMENTED);

  } // end of method sendRedirect()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setBufferSize(int) 
   */
  public void setBufferSize(int pBufferSize)
  {
    mOriginalResponse.setBufferSize( pBufferSize );
  } // end of method setBufferSize()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setCharacterEncoding(String)
   */
  public void setCharacterEncoding(String pCharset)
  {
    mOriginalResponse.setCharacterEncoding( pCharset );
  } // end of method setCharacterEncoding()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setContentLength(int)
   */
  public void setContentLength(int pLength)
  {
    mOriginalResponse.setContentLength( pLength );
  } // end of method setContentLength()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setContentType(String)
   */
  public void setContentType( String pContentType )
  {
    mOriginalResponse.setContentType( pContentType );
  } // end of method setContentType()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setContentTypeSet(boolean) 
   */
  public void setContentTypeSet(boolean pContentTypeSet)
  {
    mOriginalResponse.setContentTypeSet( pContentTypeSet );
  } // end of method setContentTypeSet()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setDateHeader(String, long)
   */
  public void setDateHeader(String pName, long pValue)
  {
    mOriginalResponse.setDateHeader( pName, pValue );
  } // end of method setDateHeader()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setDoExitTracking(boolean) 
   */
  public void setDoExitTracking(boolean pDoExitTracking)
  {
    mOriginalResponse.setDoExitTracking( pDoExitTracking );
  } // end of method setDoExitTracking()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setHeader(String, String)
   */
  public void setHeader(String pName, String pValue)
  {
    mOriginalResponse.setHeader( pName, pValue );
  } // end of method setHeader()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setIntHeader(String, int)
   */
  public void setIntHeader(String pName, int pValue)
  {
    mOriginalResponse.setIntHeader( pName, pValue );
  } // end of method setIntHeader()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setLocale(java.util.Locale)
   */
  public void setLocale(java.util.Locale pLocale)
  {
    mOriginalResponse.setLocale( pLocale );
  } // end of method setLocale()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setLocaleToCharsetMapper(LocaleToCharsetMapper)
   */
  public void setLocaleToCharsetMapper(atg.servlet.LocaleToCharsetMapper pMapper)
  {
    mOriginalResponse.setLocaleToCharsetMapper( pMapper );
  } // end of method setLocaleToCharsetMapper()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setOutputStream(javax.servlet.ServletOutputStream) 
   */
  public void setOutputStream(javax.servlet.ServletOutputStream pOutputStream)
  {
    // Replaces the original's output stream; later calls to getOutputStream through this wrapper
    // return the new stream.
    mOriginalResponse.setOutputStream( pOutputStream );
  } // end of method setOutputStream()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setRequest(DynamoHttpServletRequest)
   */
  public void setRequest(atg.servlet.DynamoHttpServletRequest pRequest)
  {
    mOriginalResponse.setRequest( pRequest );
  } // end of method setRequest()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setResponse(javax.servlet.http.HttpServletResponse)
   */
  public void setResponse(javax.servlet.http.HttpServletResponse pResponse)
  {
    // Swaps the servlet response that the original itself writes to, while this wrapper keeps
    // pointing at the same original.
    mOriginalResponse.setResponse( pResponse );
  } // end of method setResponse()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setStatus(int, String)
   */
  public void setStatus(int pCode, String pMessage)
  {
    mOriginalResponse.setStatus( pCode, pMessage );
  } // end of method setStatus()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setStatus(int) 
   */
  public void setStatus(int pCode)
  {
    mOriginalResponse.setStatus( pCode );
  } // end of method setStatus()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setStrictOutputAccess(boolean)
   */
  public boolean setStrictOutputAccess(boolean pStrict)
  {
    // The boolean result is the original's and is passed back unchanged.
    return mOriginalResponse.setStrictOutputAccess( pStrict );
  } // end of method setStrictOutputAccess()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setWrapper(javax.servlet.ServletResponseWrapper )
   */
  public void setWrapper(javax.servlet.ServletResponseWrapper pWrapper)
  {
    // Sets the wrapper on the original; this object does not register itself.
    mOriginalResponse.setWrapper( pWrapper );
  } // end of method setWrapper()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#setWriter(java.io.PrintWriter)
   */
  public void setWriter(java.io.PrintWriter pWriter)
  {
    // Replaces the original's writer, so later getWriter calls return the new writer.
    mOriginalResponse.setWriter( pWriter );
  } // end of method setWriter()


  /**
   * Implementation of DynamoHttpServletResponse
   * @see DynamoHttpServletResponse#toString()
   */
  public String toString()
  {
    // The string form comes from the original response, so logs will not show this wrapper.
    return mOriginalResponse.toString(  );
  } // end of method toString()


} // end of class
