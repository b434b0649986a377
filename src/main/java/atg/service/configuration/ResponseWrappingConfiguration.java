/*
 * Dispatches a request by forward or include, first stripping every ServletResponseWrapper layer
 * from the response when unwrapResponseOnDispatch is set, so the target sees the container's
 * innermost response.
 */
package atg.service.configuration;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;

/**
 * Says whether a request dispatched to another resource is handed the
 * original response object or a wrapper around it (some containers need the
 * original one), and dispatches accordingly.
 */
public class ResponseWrappingConfiguration extends GenericService
{
  private boolean mUnwrapResponseOnDispatch;

  /** @return true if the response is unwrapped to the container's own response before dispatching */
  public boolean isUnwrapResponseOnDispatch() { return mUnwrapResponseOnDispatch; }
  public void setUnwrapResponseOnDispatch(boolean pUnwrap) { mUnwrapResponseOnDispatch = pUnwrap; }

  /**
   * Forwards (pForward true) or includes the request through pDispatcher,
   * with the response unwrapped first if so configured.
   */
  public void invokeDispatcherWithPossibleWrapping(RequestDispatcher pDispatcher, boolean pForward,
    ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException
  {
    ServletResponse response = pResponse;
    if (isUnwrapResponseOnDispatch()) {
      // Peels layers until the object is no longer a wrapper: a wrapper around a wrapper around
      // the container's response yields that response after two steps. With the flag off, the
      // caller's response is passed unchanged.
      while (response instanceof ServletResponseWrapper)
        response = ((ServletResponseWrapper) response).getResponse();
    }
    if (pForward)
      pDispatcher.forward(pRequest, response);
    else
      pDispatcher.include(pRequest, response);
  }
}
