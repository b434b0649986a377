/*
 * Checked exception for a site that cannot be looked up or entered; it may carry the repository
 * failure as its cause.
 */
package atg.multisite;

/** Thrown when the context of a site cannot be found or entered. */
public class SiteContextException extends Exception
{
  public SiteContextException(String pMessage) {
    super(pMessage);
  }

  public SiteContextException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
