/*
 * Converts property text to a RuleSet with RuleSetBuilder, and back with the rule set's toString.
 * Parse failures are reported as IllegalArgumentException, with the parse error as cause.
 */
package atg.targeting.rules;

import java.beans.PropertyEditorSupport;
import java.io.StringReader;

/** Converts the text of a rule set property (as in a component configuration) to a RuleSet. */
public class RuleSetEditor extends PropertyEditorSupport
{
  public void setAsText(String pText) throws IllegalArgumentException {
    // Whitespace-only text counts as empty, so it clears the value and getAsText then yields "".
    if (pText == null || pText.trim().length() == 0) {
      setValue(null);
      return;
    }
    try {
      setValue(new RuleSetBuilder().parseRuleSet(new StringReader(pText)));
    }
    catch (RulesFileParseException exc) {
      throw new IllegalArgumentException("Bad rule set: " + exc.getMessage(), exc);
    }
  }

  public String getAsText() {
    return (getValue() == null) ? "" : getValue().toString();
  }
}
