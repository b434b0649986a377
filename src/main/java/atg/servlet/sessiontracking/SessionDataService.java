package atg.servlet.sessiontracking;

/**
 * What the session manager's elements tell about their HTTP session.
 */
public interface SessionDataService
{
  /** The id of the session */
  public String getId();

  /** The time the session was created, in milliseconds */
  public long getCreationTime();

  /** False once the session was invalidated */
  public boolean isValid();
}
