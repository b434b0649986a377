package atg.servlet.sessiontracking;

/**
 * An HTTP session that knows whether it is still valid.
 */
public interface SessionData
{
  public boolean isValid();
}
