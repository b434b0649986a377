package atg.servlet;

import atg.rest.Messages;
import atg.rest.RestRuntimeException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * <p/>
 * A replacement RequestDispatcher that protects against disallowed forwarding.
 */
public class RestRequestDispatcherWrapper
  implements RequestDispatcher
{
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/servlet/RestRequestDispatcherWrapper.java#2 $$Change: 791340 $";
  
  /**
   * The path is used only to name the target in the forward error message.
   */
  private String mRequestedPath = null;
  public String getRequestedPath() { return mRequestedPath; }
  public void setRequestedPath(String pRequestedPath) { mRequestedPath = pRequestedPath; }


  private RequestDispatcher mOriginalRequestDispatcher = null;
  public RequestDispatcher getOriginalRequestDispatcher() { return mOriginalRequestDispatcher; }
  public void setOriginalRequestDispatcher(RequestDispatcher pOriginalRequestDispatcher) { 
    mOriginalRequestDispatcher = pOriginalRequestDispatcher; 
  }


  /**
   * Constructor.  Formulates a wrapper around the RequestDispatcher.
   *
   * @param pRequestedPath the path that is being decorated
   * @param pRequestDispatcher the request dispatcher that is being decorated 
   */
  public RestRequestDispatcherWrapper(String pRequestedPath, RequestDispatcher pRequestDispatcher)
  {
    setRequestedPath(pRequestedPath);
    setOriginalRequestDispatcher(pRequestDispatcher);
  } // end of constructor()


  /**
   * Overridden implementation of RequestDispatcher.forward(); forwarding is not allowed
   * and always results in a RestRuntimeException.
   *
   * @param pRequest the current request
   * @param pResponse the current response
   * @throws javax.servlet.ServletException
   * @throws java.io.IOException
   */
  public void forward(ServletRequest pRequest, ServletResponse pResponse)
    throws javax.servlet.ServletException, java.io.IOException
  {
    // HTTP responses use the HttpServletResponse overload of the exception; both branches report
    // 501 and always throw.
    if (pResponse instanceof HttpServletResponse)
    {
      throw
        new RestRuntimeException(
          Messages.getString("RestHttpServletResponseWrapper.forwardAttempted") + " " + getRequestedPath(), 
          (HttpServletResponse) pResponse, 
          HttpServletResponse.SC_NOT_IMPLEMENTED);
    }  
    // Non-HTTP responses still fail, through the plain ServletResponse overload.
    throw
      new RestRuntimeException(
        Messages.getString("RestHttpServletResponseWrapper.forwardAttempted") + " " + getRequestedPath(), 
        pResponse, 
        HttpServletResponse.SC_NOT_IMPLEMENTED);
  } // end of method forward()


  /**
   * Overridden implementation of RequestDispatcher.include(); delegates to the original
   * request dispatcher.
   * @param pRequest the current request
   * @param pResponse the current response
   * @throws javax.servlet.ServletException
   * @throws java.io.IOException
   */
  public void include(ServletRequest pRequest, ServletResponse pResponse)
    throws javax.servlet.ServletException, java.io.IOException
  {
    // Includes are passed through unchanged, so only forward is blocked. The original dispatcher
    // must be non-null.
    mOriginalRequestDispatcher.include( pRequest, pResponse );
  } // end of method include()

} // end of class
