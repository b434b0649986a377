package atg.multisite;

/** Thrown when a site group cannot be found or changed. */
public class SiteGroupException extends Exception
{
  public SiteGroupException(String pMessage)
  {
    super(pMessage);
  }

  public SiteGroupException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
