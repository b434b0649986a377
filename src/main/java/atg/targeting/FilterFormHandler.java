/*
 * handleFilter checks that a targeter is set, builds a RuleSet by parsing the text from
 * getRuleRepresentation, and gives it to the targeter through setRules. Problems become form
 * exceptions instead of being thrown. In every case the redirect to the success or error URL
 * follows. Subclasses change what is filtered by overriding getRuleRepresentation, since
 * getRuleSet parses whatever that method returns.
 */
package atg.targeting;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletException;

/**
 * Form handler that narrows what a targeter returns to the rules built from the form's settings:
 * handleFilter parses getRuleRepresentation() (a rule set in the rules-file format) and makes it
 * the rule set of the targeter (normally a session-scoped one). Subclasses build the rules from
 * their own form properties; this one accepts everything.
 */
public class FilterFormHandler extends GenericFormHandler
{
  /**
   * Its setRules replaces the rule set of its rule set service, so every user of that service sees
   * the new rules.
   */
  private RuleSetEvaluator mTargeter;

  /** The targeter whose rules the form sets. */
  public void setTargeter(RuleSetEvaluator pTargeter) { mTargeter = pTargeter; }
  public RuleSetEvaluator getTargeter() { return mTargeter; }

  private String mFilterSuccessURL;
  public void setFilterSuccessURL(String pFilterSuccessURL) { mFilterSuccessURL = pFilterSuccessURL; }
  public String getFilterSuccessURL() { return mFilterSuccessURL; }

  private String mFilterErrorURL;
  public void setFilterErrorURL(String pFilterErrorURL) { mFilterErrorURL = pFilterErrorURL; }
  public String getFilterErrorURL() { return mFilterErrorURL; }

  /** The rule set of the form's settings, in the rules-file format. */
  public String getRuleRepresentation() {
    // One rule with op=any, which accepts every target.
    return "<ruleset>\n\t<accepts>\n\t\t<rule op=any></rule>\n\t</accepts>\n</ruleset>";
  }

  /** @return the rule set of the form's settings */
  public RuleSet getRuleSet() throws RulesFileParseException {
    // Parsed anew on each call, with a new builder, so a change to the form's properties shows in
    // the next rule set.
    return new RuleSetBuilder().parseRuleSet(new StringReader(getRuleRepresentation()));
  }

  /** Gives the targeter the rules of the form's settings. */
  public boolean handleFilter(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // With no targeter there is nothing to set; the form exception makes the redirect below go to
    // the error URL.
    if (getTargeter() == null)
      addFormException(new DropletException("No targeter to filter", "noTargeter"));
    else {
      try {
        // setRules creates a rule set service when the targeter has none.
        getTargeter().setRules(getRuleSet());
      }
      catch (RulesFileParseException exc) {
        if (isLoggingDebug())
          logDebug("Rules of the form do not parse: " + getRuleRepresentation());
        // The parse error becomes a form exception with the code "badRules", and the targeter
        // keeps its old rules.
        addFormException(new DropletException(exc.getMessage(), exc, "badRules"));
      }
    }
    // Returns checkFormRedirect's result, which redirects to the success URL or, when there are
    // form exceptions, to the error URL.
    return checkFormRedirect(getFilterSuccessURL(), getFilterErrorURL(), pRequest, pResponse);
  }
}
