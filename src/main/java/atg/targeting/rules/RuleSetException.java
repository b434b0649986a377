/*
 * Checked exception for rule set failures; RulesFileParseException narrows it to malformed text,
 * and include resolution throws it directly.
 */
package atg.targeting.rules;

/** Thrown when a rule set cannot be read, parsed or assembled from its includes. */
public class RuleSetException extends Exception
{
  public RuleSetException() {
    super();
  }

  public RuleSetException(String pMessage) {
    super(pMessage);
  }

  public RuleSetException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
