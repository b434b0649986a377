/*
 * Checked exception for targeting failures, carrying a message and, optionally, the exception that
 * caused it.
 */
package atg.targeting;

/** Thrown when targeting fails: no rule set, a bad rule, or a repository that cannot be read. */
public class TargetingException extends Exception
{
  public TargetingException() {
    super();
  }

  public TargetingException(String pMessage) {
    super(pMessage);
  }

  public TargetingException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
