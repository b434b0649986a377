/*
 * Marks rule set text that is not well formed; handlers catching RuleSetException also catch it.
 */
package atg.targeting.rules;

/** Thrown when the text of a rule set is not well formed. */
public class RulesFileParseException extends RuleSetException
{
  public RulesFileParseException(String pMessage) {
    super(pMessage);
  }

  public RulesFileParseException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
