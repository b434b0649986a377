/*
 * Pipeline servlet that redirects a request under a configured path when the browser sent a
 * session id that is no longer valid. The check runs only when both properties are set. A request
 * with no session id, with a valid one, or outside the path goes on down the pipeline unchanged.
 */
package atg.projects.b2bstore.servlet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A request pipeline servlet that sends a shopper whose session has expired to the expiration
 * URL (a page saying so) when they ask for a page under the session expiration path; every other
 * request goes on down the pipeline.
 */
public class CheckSessionExpiration extends InsertableServletImpl
{
  private String mSessionExpirationPath;
  /** The path (a prefix of request URIs) of the pages that need a live session. */
  public String getSessionExpirationPath() { return mSessionExpirationPath; }
  public void setSessionExpirationPath(String pPath) { mSessionExpirationPath = pPath; }

  private String mExpirationURL;
  /** Where a request of an expired session is redirected. */
  public String getExpirationURL() { return mExpirationURL; }
  public void setExpirationURL(String pURL) { mExpirationURL = pURL; }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    String uri = pRequest.getRequestURI();
    // For example, with path /b2bstore/user, a request for /b2bstore/user/orders.jsp carrying an
    // invalid session id is redirected, but the same request with no session id passes, because a
    // first visit has no session that could have expired.
    if (getSessionExpirationPath() != null && getExpirationURL() != null && uri != null
        && uri.startsWith(getSessionExpirationPath())
        && pRequest.getRequestedSessionId() != null && !pRequest.isRequestedSessionIdValid()) {
      if (isLoggingDebug())
        logDebug("session " + pRequest.getRequestedSessionId() + " expired: " + uri + " redirected to " + getExpirationURL());
      pResponse.sendRedirect(getExpirationURL());
      // Returning here skips passRequest, so the rest of the pipeline never handles the expired
      // request.
      return;
    }
    passRequest(pRequest, pResponse);
  }
}
