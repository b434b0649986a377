/*
 * Declares the two decisions AccessControlServlet asks of a guard: whether a profile, which may be
 * null, may be served, and where to send it when it is refused.
 */
package atg.userprofiling;

import atg.servlet.DynamoHttpServletRequest;

/**
 * Decides whether a profile may have a request served, and where a profile that may not is sent.
 */
public interface AccessController
{
  public boolean allowAccess(Profile pProfile, DynamoHttpServletRequest pRequest);

  /** The URL the profile is sent to when access is denied, or null to answer with an error. */
  public String getDeniedAccessURL(Profile pProfile);
}
