/*
 * Parses a configuration value into a new RuleSet, failing with PropertyValueParseException for an
 * incompatible target type or malformed text.
 */
package atg.targeting.rules;

import atg.nucleus.PropertyValueParseException;

import java.io.StringReader;

/** Turns the text of a rule set property value into a RuleSet. */
public class RuleSetPropertyValueParser
{
  public Object parsePropertyValue(String pValue, Class pType) throws PropertyValueParseException {
    if (pValue == null)
      return null;
    // A null type passes, and so do Object and RuleSet; any unrelated class fails before any
    // parsing.
    if (pType != null && !pType.isAssignableFrom(RuleSet.class))
      throw new PropertyValueParseException("A rule set cannot be a " + pType.getName());
    try {
      return new RuleSetBuilder().parseRuleSet(new StringReader(pValue));
    }
    catch (RulesFileParseException exc) {
      throw new PropertyValueParseException("Bad rule set: " + exc.getMessage(), exc);
    }
  }
}
