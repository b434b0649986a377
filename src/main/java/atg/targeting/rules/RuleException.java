/*
 * Checked exception carrying a message and optionally its cause, such as a missing property or a
 * repository failure.
 */
package atg.targeting.rules;

/** Thrown when a rule cannot be evaluated or turned into a repository query. */
public class RuleException extends Exception
{
  public RuleException() {
    super();
  }

  public RuleException(String pMessage) {
    super(pMessage);
  }

  public RuleException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
