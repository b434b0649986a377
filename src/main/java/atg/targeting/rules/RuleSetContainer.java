/*
 * Lets rule set includes resolve to components that supply a rule set.
 */
package atg.targeting.rules;

/** A component that holds a rule set (a rule set service, a rule-based targeter...). */
public interface RuleSetContainer
{
  public RuleSet getRuleSet() throws RuleSetException;
}
