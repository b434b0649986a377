/*
 * Checked exception for site-access lookups, optionally wrapping the repository failure behind it.
 */
package atg.multisite.access;

/** Thrown when the site access of a user cannot be worked out. */
public class SiteAccessException extends Exception
{
  public SiteAccessException(String pMessage)
  {
    super(pMessage);
  }

  public SiteAccessException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
